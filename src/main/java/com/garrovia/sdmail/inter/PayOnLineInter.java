/*
 * Empty marker interface with no methods, so implementing it adds no behaviour.
 */
package com.garrovia.sdmail.inter;

public interface PayOnLineInter {
}
