/*
 * Holds the fixed web-service addresses and method-name strings as public static constants, so
 * callers refer to them by name instead of repeating the literals.
 */
package com.evretix.utils.jsonparser.models;

public class JsonURLs {
	public static final String userRegistrationWS ="https://login.example/ECMWebService/login/saveUser";
	public static final String userVerficationWS ="https://login.example/ECMWebService/login/verifyUser";
	public static final String userForgotPasswordWs="https://store.example/modules/web_services/index.php?do=recover_password";
	public static final String userDeregistration="https://store.example/modules/web_services/index.php?do=device_deregister";
	/**
	 * Only this and userGetMagazineIssue point at the reader service; the two Method strings below
	 * hold names, not addresses.
	 */
	public static final String userGetMagazineWs="https://store.example/reader/webservices_md/jsonrpc.php";
	public static final String userGetMagazineWsMethod="getUserMagazines";
	public static final String userGetMagazineIssue="https://store.example/reader/webservices_md/issue_json.php";
	public static final String userGetMagazineIssueWsMethod="getMagazineIssues";
	public static final String uuidCheck="https://store.example/modules/web_services/index.php?do=uuid_check";
}
