/*
 * An empty holder passed to the channel's submitGameData.
 */
package com.welvotia.common.model;

public class JHRoleData {
}
