/*
 * Base for search logic modules that gives them the common module, taken as the dependency under
 * COMMON_MODULE and cast to CommonModule.
 */
package com.ju.unifiedsearch.business.base;

import com.ju.plat.businessframe.base.AbstractLogicModule;
import com.ju.unifiedsearch.business.common.CommonModule;

/**
 * 业务模块基类
 *
 */
public abstract class SearchBaseModule extends AbstractLogicModule {

    private static final String TAG = "SearchBaseModule";
    
    public static final String COMMON_MODULE = "common_module";
        
    protected CommonModule getCommoneModule() {
        return (CommonModule)getRelyModule(COMMON_MODULE);
    }
}
