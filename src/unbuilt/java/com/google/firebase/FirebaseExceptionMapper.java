/*
 * Turns a Status into an exception. Code 8 yields a FirebaseException, and every other code yields
 * a FirebaseApiNotAvailableException. Each carries the Status message or, when that is null, a
 * name looked up from the code. Both branches repeat the same name table, so a change to one name
 * must be made in both switches.
 */
package com.google.firebase;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class FirebaseExceptionMapper implements StatusExceptionMapper {
    @Override // com.google.android.gms.common.api.internal.StatusExceptionMapper
    public final Exception getException(Status status) {
        // The int read from c chooses both the exception type and, when no message is present, the
        // fallback name.
        int i = status.c;
        // A non-null e is used as is and the switch is skipped, even for a code that has a known
        // name.
        String str = status.e;
        // Every code except 8 takes this branch, including -1 and 0. For example, code 7 with a
        // null message returns FirebaseApiNotAvailableException("NETWORK_ERROR").
        if (i != 8) {
            if (str == null) {
                switch (i) {
                    // The success codes -1 and 0 still get names and an exception object, because
                    // the mapping does not treat success specially.
                    case -1:
                        str = "SUCCESS_CACHE";
                        break;
                    case 0:
                        str = "SUCCESS";
                        break;
                    // Codes 1, 9, 11 and 12 share the default with anything outside -1 to 22, so
                    // code 30 gives "unknown status code: 30".
                    case 1:
                    case 9:
                    case 11:
                    case 12:
                    default:
                        // Concatenation keeps the raw number, negative ones included, so -5 gives
                        // "unknown status code: -5".
                        str = "unknown status code: " + i;
                        break;
                    case 2:
                        str = "SERVICE_VERSION_UPDATE_REQUIRED";
                        break;
                    case 3:
                        str = "SERVICE_DISABLED";
                        break;
                    case 4:
                        str = "SIGN_IN_REQUIRED";
                        break;
                    case 5:
                        str = "INVALID_ACCOUNT";
                        break;
                    case 6:
                        str = "RESOLUTION_REQUIRED";
                        break;
                    case 7:
                        str = "NETWORK_ERROR";
                        break;
                    case 8:
                        str = "INTERNAL_ERROR";
                        break;
                    case 10:
                        str = "DEVELOPER_ERROR";
                        break;
                    case 13:
                        str = "ERROR";
                        break;
                    case 14:
                        str = "INTERRUPTED";
                        break;
                    case 15:
                        str = "TIMEOUT";
                        break;
                    case 16:
                        str = "CANCELED";
                        break;
                    case 17:
                        str = "API_NOT_CONNECTED";
                        break;
                    case 18:
                        str = "DEAD_CLIENT";
                        break;
                    case 19:
                        str = "REMOTE_EXCEPTION";
                        break;
                    case 20:
                        str = "CONNECTION_SUSPENDED_DURING_CALL";
                        break;
                    case 21:
                        str = "RECONNECTION_TIMED_OUT_DURING_UPDATE";
                        break;
                    case 22:
                        str = "RECONNECTION_TIMED_OUT";
                        break;
                }
            }
            // The exception is returned, not thrown, and the caller decides what to do with it.
            return new FirebaseApiNotAvailableException(str);
        }
        // Reached only when the code is 8, where a null message becomes "INTERNAL_ERROR".
        if (str == null) {
            switch (i) {
                case -1:
                    str = "SUCCESS_CACHE";
                    break;
                case 0:
                    str = "SUCCESS";
                    break;
                case 1:
                case 9:
                case 11:
                case 12:
                default:
                    str = "unknown status code: " + i;
                    break;
                case 2:
                    str = "SERVICE_VERSION_UPDATE_REQUIRED";
                    break;
                case 3:
                    str = "SERVICE_DISABLED";
                    break;
                case 4:
                    str = "SIGN_IN_REQUIRED";
                    break;
                case 5:
                    str = "INVALID_ACCOUNT";
                    break;
                case 6:
                    str = "RESOLUTION_REQUIRED";
                    break;
                case 7:
                    str = "NETWORK_ERROR";
                    break;
                case 8:
                    str = "INTERNAL_ERROR";
                    break;
                case 10:
                    str = "DEVELOPER_ERROR";
                    break;
                case 13:
                    str = "ERROR";
                    break;
                case 14:
                    str = "INTERRUPTED";
                    break;
                case 15:
                    str = "TIMEOUT";
                    break;
                case 16:
                    str = "CANCELED";
                    break;
                case 17:
                    str = "API_NOT_CONNECTED";
                    break;
                case 18:
                    str = "DEAD_CLIENT";
                    break;
                case 19:
                    str = "REMOTE_EXCEPTION";
                    break;
                case 20:
                    str = "CONNECTION_SUSPENDED_DURING_CALL";
                    break;
                case 21:
                    str = "RECONNECTION_TIMED_OUT_DURING_UPDATE";
                    break;
                case 22:
                    str = "RECONNECTION_TIMED_OUT";
                    break;
            }
        }
        // For example, a Status with code 8 and message "x" returns FirebaseException("x").
        return new FirebaseException(str);
    }
}
