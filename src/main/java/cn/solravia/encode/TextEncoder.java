package cn.solravia.encode;

/**
 * 编码一个字段
 */
interface TextEncoder {

    /**
     * Encodes one value; index picks the value's parameters, e.g. the second phone's type is at
     * index 1.
     */
    CharSequence encode(CharSequence value, int index);

}
