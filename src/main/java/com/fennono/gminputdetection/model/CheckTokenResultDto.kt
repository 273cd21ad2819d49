package com.fennono.gminputdetection.model

/** The token check reply: data is the checked token, encrypted. */
class CheckTokenResultDto(val code: Int, val data: String?)
