package com.android.jsbcmasterapp.governmentservices.model;

/**
 * 政务服务
 */
public class GovernmentServicesBean {

}
