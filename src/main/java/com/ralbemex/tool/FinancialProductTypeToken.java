/*
 * Gson type token that captures List<FinancialProductBean> for deserializing the product list.
 */
package com.ralbemex.tool;

import com.google.gson.reflect.TypeToken;
import com.ralbemex.net.bean.FinancialProductBean;

import java.util.List;

class FinancialProductTypeToken extends TypeToken<List<FinancialProductBean>> {
    final FinancialProductCallback outer;

    FinancialProductTypeToken(FinancialProductCallback callback) {
        outer = callback;
    }
}
