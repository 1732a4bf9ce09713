/*
 * Holds a registration reply: token, device identifier, password and user name strings plus a
 * nested ResourceStatus, laid out like the sample JSON below. Fields are public and also readable
 * through getters, and each string starts empty.
 */
package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

public class RegistrationWSReply {

    public String authorizationToken = "";
    public String deviceIdentifier = "";
    public String password = "";
    /**
     * Created up front so getResourceStatus starts non-null; in the sample its code is "200" and
     * its msg reports the save.
     */
    public ResourceStatus resourceStatus = new ResourceStatus();
    public String userName = "";

	/**
	 * {"authorizationToken":"<AUTH_TOKEN>", "deviceIdentifier":"123", "password":"<PASSWORD_HASH>", "resourceStatus":{"msg":"User saved successfully.", "code":"200", "urlIdentifier":"/ECMWebService/login/saveUser"}, "userName":"user@mail.example"}
	 */
	
    public String getAuthorizationToken() 
    {
        return authorizationToken;
    }
    public String getDeviceIdentifier() 
    {
        return deviceIdentifier;
    }
    public String getPassword() 
    {
        return password;
    }
    public ResourceStatus getResourceStatus() 
    {
        return resourceStatus;
    }
    public String getUserName() 
    {
        return userName;
    }
}
