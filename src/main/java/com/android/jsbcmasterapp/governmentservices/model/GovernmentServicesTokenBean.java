/*
 * Serializable, through BaseBean, holder of a token with its real name and uuid.
 */
package com.android.jsbcmasterapp.governmentservices.model;

public class GovernmentServicesTokenBean extends BaseBean {
    public String realName;
    public String uuid;
    public String token;
}
