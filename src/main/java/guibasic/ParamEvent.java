package guibasic;

/** A change of one parameter: its key and its new value.
 * 
 */
public class ParamEvent {
	/**
	 * Both fields are fixed at construction, and a null key or value is kept as given.
	 */
	private final String key;
	private final String value;

	/**
	 * @param key the parameter name
	 * @param value the new value
	 */
	public ParamEvent(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/** @return the parameter name */
	public String getKey() {
		return key;
	}

	/** @return the new value */
	public String getValue() {
		return value;
	}
}
