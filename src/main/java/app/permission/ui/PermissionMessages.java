/*
 * Maps numeric codes to message resource ids. A static table is filled once at class load, and
 * getMessageId looks codes up in it with a fixed -1 fallback. Only codes strictly between 1000 and
 * 2000 are ever looked up, so callers can treat -1 as "no message" for any code outside that
 * window or missing from the table.
 */
package app.permission.ui;

import java.util.HashMap;

public abstract class PermissionMessages {
	/**
	 * Public and mutable. An entry added here with a key outside 1001..1999 is never returned by
	 * getMessageId.
	 */
	public static final HashMap<Integer, Integer> messageIds = new HashMap<>();
	public static Integer getMessageId(int code) {
		Integer fallback = Integer.valueOf(-1);
		// Example: 1005 is in range and present, so its mapped id is returned. 2000 fails the
		// range check and 1039 is in range but absent, so both return -1. A key mapped to null
		// also falls through to -1.
		if (code > 1000 && code < 2000 && messageIds.containsKey(Integer.valueOf(code))) {
			Integer messageId = messageIds.get(Integer.valueOf(code));
			if (messageId != null) {
				return messageId;
			}
		}

		return fallback;
	}

	static {
		messageIds.put(Integer.valueOf(1001), Integer.valueOf(2131886734));
		messageIds.put(Integer.valueOf(1002), Integer.valueOf(2131886731));
		messageIds.put(Integer.valueOf(1003), Integer.valueOf(2131886751));
		messageIds.put(Integer.valueOf(1004), Integer.valueOf(2131886761));
		messageIds.put(Integer.valueOf(1005), Integer.valueOf(2131886788));
		messageIds.put(Integer.valueOf(1006), Integer.valueOf(2131886760));
		messageIds.put(Integer.valueOf(1007), Integer.valueOf(2131886787));
		messageIds.put(Integer.valueOf(1008), Integer.valueOf(2131886776));
		messageIds.put(Integer.valueOf(1009), Integer.valueOf(2131886770));
		messageIds.put(Integer.valueOf(1010), Integer.valueOf(2131886790));
		messageIds.put(Integer.valueOf(1011), Integer.valueOf(2131886775));
		messageIds.put(Integer.valueOf(1012), Integer.valueOf(2131886773));
		messageIds.put(Integer.valueOf(1013), Integer.valueOf(2131886755));
		messageIds.put(Integer.valueOf(1014), Integer.valueOf(2131886777));
		messageIds.put(Integer.valueOf(1015), Integer.valueOf(2131886778));
		messageIds.put(Integer.valueOf(1016), Integer.valueOf(2131886733));
		messageIds.put(Integer.valueOf(1017), Integer.valueOf(2131886736));
		messageIds.put(Integer.valueOf(1018), Integer.valueOf(2131886752));
		messageIds.put(Integer.valueOf(1019), Integer.valueOf(2131886747));
		messageIds.put(Integer.valueOf(1020), Integer.valueOf(2131886729));
		messageIds.put(Integer.valueOf(1021), Integer.valueOf(2131886741));
		messageIds.put(Integer.valueOf(1022), Integer.valueOf(2131886728));
		messageIds.put(Integer.valueOf(1023), Integer.valueOf(2131886786));
		messageIds.put(Integer.valueOf(1024), Integer.valueOf(2131886737));
		messageIds.put(Integer.valueOf(1025), Integer.valueOf(2131886744));
		messageIds.put(Integer.valueOf(1026), Integer.valueOf(2131886764));
		messageIds.put(Integer.valueOf(1027), Integer.valueOf(2131886769));
		messageIds.put(Integer.valueOf(1028), Integer.valueOf(2131886763));
		messageIds.put(Integer.valueOf(1029), Integer.valueOf(2131886767));
		messageIds.put(Integer.valueOf(1030), Integer.valueOf(2131886765));
		messageIds.put(Integer.valueOf(1031), Integer.valueOf(2131886768));
		messageIds.put(Integer.valueOf(1032), Integer.valueOf(2131886766));
		messageIds.put(Integer.valueOf(1033), Integer.valueOf(2131886785));
		messageIds.put(Integer.valueOf(1034), Integer.valueOf(2131886783));
		messageIds.put(Integer.valueOf(1035), Integer.valueOf(2131886784));
		messageIds.put(Integer.valueOf(1036), Integer.valueOf(2131886745));
		messageIds.put(Integer.valueOf(1037), Integer.valueOf(2131886771));
		messageIds.put(Integer.valueOf(1038), Integer.valueOf(2131886759));
	}
}
