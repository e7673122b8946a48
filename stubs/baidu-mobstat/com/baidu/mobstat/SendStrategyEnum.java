package com.baidu.mobstat;

/**
 * Stand-in for the Baidu mobile statistics SDK: when the collected log is sent.
 */
public enum SendStrategyEnum {
	APP_START
}
