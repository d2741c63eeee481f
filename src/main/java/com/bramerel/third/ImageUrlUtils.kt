package com.bramerel.third

class ImageUrlUtils {

    companion object  {

        //本地存储路径加上 file:// 前缀，其余原样返回
        fun  comfirmHttpUrl(url:String):String{
            if(url.isEmpty()){
                return  url;
            }

            // Any path under /storage/ gets the prefix, so the first test adds nothing; an empty
            // string comes back unchanged.
            if( url.startsWith("/storage/sdcard") || url.startsWith("/storage/")  ){
                return "file://"+url;
            }

            return  url;
        }
    }

}
