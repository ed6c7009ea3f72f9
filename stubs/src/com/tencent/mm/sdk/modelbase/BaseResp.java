/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): base of WeChat's answers (none arrive here). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
