package com.hzblzx.miaodou.sdk.core.model;

/**
 * Stand-in for the Miaodou door SDK (not served): a gift a door may hand out on opening; with no
 * door in reach there is none.
 */
public class BigSurprise {
}
