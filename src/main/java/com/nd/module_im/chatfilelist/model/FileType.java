package com.nd.module_im.chatfilelist.model;

public enum FileType {
    DOWNLOAD, UPLOAD, PDF, IMAGE, IMAGEGROUP, HTML5
}
