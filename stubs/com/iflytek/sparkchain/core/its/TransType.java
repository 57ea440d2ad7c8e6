// Stand-in for SparkChain's text-translation engine choice.
package com.iflytek.sparkchain.core.its;

public enum TransType { GOOGLE_TRANS }
