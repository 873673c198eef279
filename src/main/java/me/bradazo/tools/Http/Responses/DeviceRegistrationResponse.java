/*
 * Registration result whose error code stays -1 until set; the success code is 0.
 */
package me.bradazo.tools.Http.Responses;

public class DeviceRegistrationResponse {

    public static final int CODE_SUCCESS = 0;

    public int errorCode = -1;

    public String errorMessage = "";

}
