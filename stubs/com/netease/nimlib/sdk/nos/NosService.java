package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's file store (see NIMClient). The stand-in keeps files where
 * they are: an existing file answers with its file: URL, a missing one fails with code 404.
 */
public interface NosService {

    AbortableFuture<String> upload(File file, String mimeType);
}
