/*
 * Value holding the POS reply to one order submission, built from JSON by from and compared field
 * by field.
 */
package com.bellaria.ocpos.tableorder.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outcome of an order submission.
 */
public final class OrderResult {
    public final String requestId;
    /** True when the order was accepted. */
    public final boolean ok;
    public final String code;
    public final String message;
    public final String orderNumber;
    /**
     * from always supplies this list, and it is empty when the reply has no rejectedItemIds array.
     */
    public final ArrayList<String> rejectedItemIds;

    public OrderResult(String requestId, boolean ok, String code, String message,
                        String orderNumber, ArrayList<String> rejectedItemIds) {
        this.requestId = requestId;
        this.ok = ok;
        this.code = code;
        this.message = message;
        this.orderNumber = orderNumber;
        this.rejectedItemIds = rejectedItemIds;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderResult)) return false;
        OrderResult that = (OrderResult) o;
        // Every field of both objects is dereferenced, so fields must be non-null; from ensures
        // this because optString returns an empty string for a missing key.
        return requestId.equals(that.requestId)
                && ok == that.ok
                && code.equals(that.code)
                && message.equals(that.message)
                && orderNumber.equals(that.orderNumber)
                && rejectedItemIds.equals(that.rejectedItemIds);
    }

    @Override
    public final int hashCode() {
        // The 31-multiplier fold covers the same six fields that equals compares, so equal results
        // give equal hashes.
        int result = requestId.hashCode();
        result = result * 31 + Boolean.hashCode(ok);
        result = result * 31 + code.hashCode();
        result = result * 31 + message.hashCode();
        result = result * 31 + orderNumber.hashCode();
        return result * 31 + rejectedItemIds.hashCode();
    }

    @Override
    public final String toString() {
        return "OrderResult(requestId=" + requestId
                + ", ok=" + ok
                + ", code=" + code
                + ", message=" + message
                + ", orderNumber=" + orderNumber
                + ", rejectedItemIds=" + rejectedItemIds + ")";
    }

    /** Reads the POS's reply to an order. */
    public static OrderResult from(JSONObject json) {
        // Every key is read with an opt accessor, so a missing or mistyped key yields a default
        // such as false instead of throwing.
        ArrayList<String> rejected = new ArrayList<>();
        JSONArray ids = json.optJSONArray("rejectedItemIds");
        // The null check is in the loop condition, so an absent array leaves the list empty; a
        // numeric entry 42 is added as the text "42".
        for (int i = 0; ids != null && i < ids.length(); i++) {
            rejected.add(ids.optString(i));
        }
        return new OrderResult(json.optString("requestId"), json.optBoolean("ok"), json.optString("code"),
                json.optString("message"), json.optString("orderNumber"), rejected);
    }
}
