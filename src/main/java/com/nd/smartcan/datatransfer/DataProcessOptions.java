package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.Map;

/**
 * 一个传输任务的控制选项：数据处理器及其参数，以及替代配置中默认值的下载器/上传器
 */
public final class DataProcessOptions {

    private final IDataProcessor dataProcessor;
    private final IFileDownloader fileDownloader;
    private final IFileUpLoader fileUpLoader;
    private final Map<String, Object> params;

    private DataProcessOptions(Builder builder) {
        dataProcessor = builder.dataProcessor;
        fileDownloader = builder.fileDownloader;
        fileUpLoader = builder.fileUpLoader;
        params = builder.params;
    }

    /** 直接把远程文件下载到本地的选项 */
    public static DataProcessOptions createSimpleDownOption() {
        return new Builder().dataProcessor(new DefaultDataProcessorForDownFile()).build();
    }

    public IDataProcessor getIDataProcessor() {
        return dataProcessor;
    }

    /** 为null时使用配置中的下载器 */
    public IFileDownloader getFileDownloader() {
        return fileDownloader;
    }

    /** 为null时使用配置中的上传器 */
    public IFileUpLoader getFileUpLoader() {
        return fileUpLoader;
    }

    /** 交给数据处理器的参数（processData的optionParam），可为null */
    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private IDataProcessor dataProcessor;
        private IFileDownloader fileDownloader;
        private IFileUpLoader fileUpLoader;
        private Map<String, Object> params;

        public Builder dataProcessor(IDataProcessor dataProcessor) {
            this.dataProcessor = dataProcessor;
            return this;
        }

        public Builder fileDownloader(IFileDownloader fileDownloader) {
            this.fileDownloader = fileDownloader;
            return this;
        }

        public Builder fileUpLoader(IFileUpLoader fileUpLoader) {
            this.fileUpLoader = fileUpLoader;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public DataProcessOptions build() {
            return new DataProcessOptions(this);
        }
    }
}
