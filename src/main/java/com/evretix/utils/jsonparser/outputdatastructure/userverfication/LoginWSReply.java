/*
 * Holds a login reply: token and user name strings plus a nested ResourceStatus, shaped like the
 * sample JSON below; all fields are public and have no getters.
 */
package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

public class LoginWSReply {

    public String authorizationToken = "";
    public String userName = "";
    public ResourceStatus resourceStatus = new ResourceStatus();

	/**
	 * {"authorizationToken":"<AUTH_TOKEN>", "userName":"user@mail.example", "resourceStatus":{"msg":"User verification successful.", "code":"200", "urlIdentifier":"/ECMWebService/login/verifyUser"}}
	 */
}
