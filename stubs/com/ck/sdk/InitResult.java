// Stand-in for the channel SDK (sign-in and billing): the answer to CKSDK.init.
package com.ck.sdk;

public class InitResult {
}
