package com.quadaren.changqingtianxia.demo.constant;

/**
 * Server requests: each has the task id its result comes back with and the action it calls.
 */
public enum RequestInformation {
	/**
	 * Results are matched to requests by these task ids, so no two constants may share one.
	 */
	GET_CODE(1), VERIFY_CODE(2), REG(3), LOGIN(4), LOGIN_OUT(5), UPLOAD_FILE(6),
	SAVE_PASSWORD(8), CHECK_USERNAME(9), RESET_PASSWORD(10), GET_INIT(15),
	GET_FOOD_LIST(35), GET_GROUP_LIST(36), GET_FOOD_DETAIL(37), GET_DIST(38),
	GET_JUDGE_LIST(39), GET_REC_LIST(40), GET_IMG_LIST(41), SAVE_TRADE(42),
	SAVE_CLIENT(43), SAVE_BIND(44), VERIFY_USER(45), SAVE_FOOD_OPERATE(46),
	TRADE_UP(47), GET_TRADE_LIST(48), TRADE_CONFIRM(49), SAVE_JUDGE(50),
	GET_TRADE_DETAIL(51), REMOVE_TRADE(52), GET_NOTICE_LIST(53), NOTICE_REMOVE(54),
	GET_NEW_MARK(55), SAVE_DEVICE(56), SAVE_ADVICE(57), GET_TRADE_NO(58),
	UNIONPAY_PATH(59), CART_SAVE_OPERATE(63), CART_ADD(64), GET_ORDER_FEE(65),
	TRADE_SIGN(66);

	/** Root address of the web service; the one setting for where requests go. */
	public static String SERVER = "http://203.0.113.10/hm_drsc/web/webservice/1.0.0/";

	private int taskID;

	private RequestInformation(int taskID) {
		this.taskID = taskID;
	}

	public int getTaskID() {
		return taskID;
	}

	public String getUrlPath() {
		// The action is the constant's name in lower case, e.g. GET_FOOD_LIST gives
		// action=get_food_list. Renaming a constant changes the request it sends.
		return SERVER + "profession_service.php?action=" + name().toLowerCase();
	}
}
