// Stand-in for SparkChain's service area (China or Singapore).
package com.iflytek.sparkchain.core.common;

public enum ApiType { TYPE_CH, TYPE_SG }
