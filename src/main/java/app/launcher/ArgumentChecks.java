package app.launcher;

public final class ArgumentChecks {

	/**
	 * 判断指定参数是否为空，如果为空则抛出 {@link NullPointerException} 异常。
	 * @param argument  参数
	 * @param name      参数名
	 */
	public static void requireNotNull(Object argument, String name) {
		// The message carries the name, so "ctx" gives "Argument 'ctx' cannot be null."
		if (argument == null) {
			throw new NullPointerException("Argument '" + name + "' cannot be null.");
		}
	}

}
