package com.android.jsbcmasterapp.governmentservices.model;

import java.io.Serializable;

/**
 * 数据实体类的基类
 *
 */
public class BaseBean implements Serializable {
}
