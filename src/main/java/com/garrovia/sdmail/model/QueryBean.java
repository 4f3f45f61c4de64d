/*
 * Declares no members of its own, so it carries only what BaseBackBean defines.
 */
package com.garrovia.sdmail.model;

public class QueryBean extends BaseBackBean {
}
