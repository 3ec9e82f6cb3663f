package com.brivovia.watermarkmaker.provider;

import android.support.v4.content.FileProvider;

/**
 * used to share files with apps
 */
public class GenericFileProvider extends FileProvider {

}
