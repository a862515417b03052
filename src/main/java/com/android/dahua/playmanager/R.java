package com.android.dahua.playmanager;

/**
 * @fileName: R.java
 * @description: 插件中使用的资源基类
 */
public final class R
{
    private R()
    {
    }
    
    public static final class raw
    {
        private raw()
        {
        }
        
        public static final int capture = 2131492864;
    }

    public static final class layout
    {
        private layout()
        {
        }
        
        public static final int main = 2131296318;
    }
    
    public static final class string
    {
        private string()
        {
        }
        
        public static final int app_name = 2131558442;
        
        public static final int hello = 2131558523;
    }
    
    public static final class drawable
    {
        private drawable()
        {
        }
        
        public static final int ic_launcher = 2131100409;
        
        public static final int win_component_icon = 0x7f0603bd;
    }
    
    public static final class style
    {
        private style()
        {
        }
        
        public static final int AppBaseTheme = 0x7f0e0006;
        
        public static final int AppTheme = 0x7f0e0007;
    }
}
