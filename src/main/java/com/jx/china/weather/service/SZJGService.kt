/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.jx.china.weather.service

import cn.jpush.android.service.JCommonService

class SZJGService : JCommonService()
