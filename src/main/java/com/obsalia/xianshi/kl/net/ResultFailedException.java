package com.obsalia.xianshi.kl.net;

/**
 * 返回结果出错时的异常
 */
public class ResultFailedException extends Exception {

}
