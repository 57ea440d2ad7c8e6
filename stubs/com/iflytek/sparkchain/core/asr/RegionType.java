// Stand-in for SparkChain's recognition region.
package com.iflytek.sparkchain.core.asr;

public enum RegionType { EU_TYPE }
