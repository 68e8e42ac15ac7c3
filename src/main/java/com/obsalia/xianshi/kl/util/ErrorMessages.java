/*
 * Translates a numeric error code into the string resource id of its user-facing message, so
 * callers can pass the result to getString or a toast. One switch covers the known codes in the
 * 100s and 200s, and every other value falls back to a generic message.
 */
package com.obsalia.xianshi.kl.util;

import com.obsalia.xianshi.kl.R;

public class ErrorMessages {

    /**
     * The lookup is exact, so neighbouring codes are not grouped: 214 has no case and gets
     * error_default, while 213 and 215 each have their own string.
     */
    public static int getErrorMessageRes(int errorCode) {
        int messageRes;
        // Adding a code means adding both a case here and a matching error_NNN string resource,
        // since each case names an R.string field that must exist for the build to succeed.
        switch (errorCode) {
            case 101:
                messageRes = R.string.error_101;
                break;
            case 102:
                messageRes = R.string.error_102;
                break;
            case 103:
                messageRes = R.string.error_103;
                break;
            case 104:
                messageRes = R.string.error_104;
                break;
            case 201:
                messageRes = R.string.error_201;
                break;
            case 202:
                messageRes = R.string.error_202;
                break;
            case 203:
                messageRes = R.string.error_203;
                break;
            case 211:
                messageRes = R.string.error_211;
                break;
            case 212:
                messageRes = R.string.error_212;
                break;
            case 213:
                messageRes = R.string.error_213;
                break;
            case 215:
                messageRes = R.string.error_215;
                break;
            case 221:
                messageRes = R.string.error_221;
                break;
            case 222:
                messageRes = R.string.error_222;
                break;
            case 223:
                messageRes = R.string.error_223;
                break;
            case 224:
                messageRes = R.string.error_224;
                break;
            case 230:
                messageRes = R.string.error_230;
                break;
            case 231:
                messageRes = R.string.error_231;
                break;
            case 232:
                messageRes = R.string.error_232;
                break;
            case 233:
                messageRes = R.string.error_233;
                break;
            case 234:
                messageRes = R.string.error_234;
                break;
            case 235:
                messageRes = R.string.error_235;
                break;
            case 236:
                messageRes = R.string.error_236;
                break;
            case 237:
                messageRes = R.string.error_237;
                break;
            case 238:
                messageRes = R.string.error_238;
                break;
            case 241:
                messageRes = R.string.error_241;
                break;
            case 242:
                messageRes = R.string.error_242;
                break;
            case 243:
                messageRes = R.string.error_243;
                break;
            case 244:
                messageRes = R.string.error_244;
                break;
            case 245:
                messageRes = R.string.error_245;
                break;
            case 246:
                messageRes = R.string.error_246;
                break;
            // Negative codes, zero and any unlisted value land here.
            default:
                messageRes = R.string.error_default;
                break;
        }
        // messageRes is assigned on every branch, including default, so it is always initialised
        // when returned.
        return messageRes;
    }
}
