/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.tellerel.sdk2.beans;

public class PayJuBean {
}
