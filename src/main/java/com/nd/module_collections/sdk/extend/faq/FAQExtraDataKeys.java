package com.nd.module_collections.sdk.extend.faq;

/**
 * 问答收藏的附加数据（extra_data）：faq_type 类型，faq_user_id 提问者，faq_nick_name 提问者名称，faq_answer_content 回答
 */
public interface FAQExtraDataKeys {
}
