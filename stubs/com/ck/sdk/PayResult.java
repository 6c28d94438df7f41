// Stand-in for the channel SDK (sign-in and billing): the answer to a paid order.
package com.ck.sdk;

public class PayResult {
}
