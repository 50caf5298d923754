/*
 * Immutable purchase event whose fields follow the parameter order of
 * ConvertReportHelper.onEventPurchase.
 */
package com.tellerel.sdk2.beans;

public record JuLiangRes(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
}
