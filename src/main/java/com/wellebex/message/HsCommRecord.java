/*
 * Decodes one record from a byte buffer by following an HsRecordTemplate, and also builds records
 * field by field and encodes them back to bytes. The constructors store the previous record, the
 * template and the start offset, then call startParse. startParse reads past the PMAP bytes and
 * walks the template's fields in order, decoding present fields at a moving cursor and filling the
 * others through applyOperation from defaults or the previous record. Decoded items go both into
 * the public items list and into a map keyed by the decimal field id, which every getter and
 * setter uses. serialize runs the same walk in reverse: it rebuilds the PMAP from the fields that
 * exist and appends each field's own bytes after it.
 */
package com.wellebex.message;

import com.wellebex.message.fields.HsArrayItem;
import com.wellebex.message.fields.HsBytevectorItem;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.fields.HsInt32Item;
import com.wellebex.message.fields.HsInt64Item;
import com.wellebex.message.fields.HsNoneItem;
import com.wellebex.message.fields.HsStringItem;
import com.wellebex.message.fields.HsUint32Item;
import com.wellebex.message.fields.HsUint64Item;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldOperation;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.HsRecordTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HsCommRecord {

    /**
     * Decoded items in template order, filled only by startParse; addItem and the setters update
     * the map but not this list.
     */
    public ArrayList<HsFieldItem> items = new ArrayList<HsFieldItem>();

    /**
     * Drives both parsing and serialize; when it is null, startParse does nothing and serialize
     * returns an empty array.
     */
    private HsRecordTemplate mTemplate;

    /**
     * Keys are String.valueOf(fieldId), so field 12 is stored under "12". A later put for the same
     * id replaces the earlier item.
     */
    private HashMap<String, HsFieldItem> mFieldsMap = new HashMap<String, HsFieldItem>();

    /**
     * Position of this record's first PMAP byte in the buffer given to startParse.
     */
    private int mOffset;

    /**
     * Source of values for copy and delta fields; without it those operations leave absent fields
     * unfilled.
     */
    private HsCommRecord mPrevRecord;

    /**
     * Bytes this record took in the buffer, set by startParse: the PMAP size plus each decoded
     * field's TotalBytes.
     */
    public int totalBytes;

    public HsRecordTemplate getTemplate() {
        return mTemplate;
    }

    public void setTemplate(HsRecordTemplate template) {
        this.mTemplate = template;
    }

    public HsCommRecord() {

    }

    /**
     * Parses a record that has no predecessor, so copy and delta cannot take values from a
     * previous record.
     */
    public HsCommRecord(byte[] buffer, int offset, HsRecordTemplate tpl) {
        this(buffer, offset, tpl, null);
    }

    /**
     * Parsing starts here, so the previous record must already be fully decoded before this record
     * is built.
     */
    public HsCommRecord(byte[] buffer, int offset, HsRecordTemplate tpl, HsCommRecord prevRecord) {

        this();

        mPrevRecord = prevRecord;

        mTemplate = tpl;

        // 设置偏移量
        mOffset = offset;

        // Runs after mPrevRecord, mTemplate and mOffset are set, because startParse reads all
        // three.
        startParse(buffer);
    }

    /**
     * The PMAP occupies the first getPMapBytes() bytes at mOffset and fields follow it. For
     * example, with offset 10 and a 2-byte PMAP, the first field is read at 12. If that field
     * takes 4 bytes, the next one starts at 16 and totalBytes becomes 6.
     */
    public void startParse(byte[] buffer) {

        if(mTemplate == null)  {
            return;
        }

        // 获取PMAP的字节数
        int aPmapBytes = mTemplate.getPMapBytes();

        // Counting starts from the PMAP size; fields that are absent add nothing further.
        totalBytes = aPmapBytes;

        // 获取该记录的字段个数
        int fieldCount = mTemplate.getFieldCount();

        // PMAP的偏移
        int aPmapIdx = 0;

        // 当前偏移位置
        int aCurrOffset = mOffset + aPmapBytes;

        // 解析记录的所有字段
        if (buffer != null && aPmapBytes <= buffer.length) {
            HsFieldItem fieldItem = HsNoneItem.NoneItem;

            HsFieldExtAttr extAttr;
            HsFieldFixedAttr fixeAttr;
            boolean inPmap;
            for (int i = 0; i < fieldCount; i++) {
                extAttr = mTemplate.getField(i);
                fixeAttr = extAttr.getFixedAttr();

                // The high bit of mShift marks a field that owns a PMAP bit. Fields without it are
                // always decoded from the buffer.
                inPmap = ((extAttr.mShift & 0x80) != 0) ? true : false;


                // 判断是否有数据.
                if (inPmap && Utils.haveValue(buffer, aPmapIdx, mOffset) == false) {

                    // An absent field starts as the shared NoneItem sentinel. When its operation
                    // is none it is left out of both the map and items, so getters later return
                    // NoneItem for it.
                    fieldItem = HsNoneItem.NoneItem;

                    // 操作为缺省值时
                    if (extAttr.getOperation() == HsFieldOperation.Default) {
                        // 设置缺省值
                        fieldItem = decodeDefaultValue(fixeAttr, extAttr);
                    }

                    // Absent fields with an operation are stored even when the operation could not
                    // produce a value, for example copy with no previous record.
                    if (extAttr.getOperation() != HsFieldOperation.none) {
                        fieldItem = applyOperation(fieldItem, fixeAttr, extAttr);

                        mFieldsMap.put(String.valueOf(fixeAttr.getId()), fieldItem);

                        items.add(fieldItem);

                    }

                    // A mandatory field with no PMAP bit is only reported on standard output;
                    // parsing continues with the next field.
                    if (extAttr.getPresence() == HsFieldPresence.mandatory)
                        System.out.println("ERROR : Id : " + fixeAttr.getId() + " - " + extAttr.getPresence());

                } else {

                    // 正常解析字段
                    fieldItem = decodeField(buffer, aCurrOffset, fixeAttr, extAttr);

                    // 计算当前偏移
                    int size = fieldItem.TotalBytes;

                    // The cursor moves by the decoded item's own byte count, so each field must
                    // report its TotalBytes correctly or every later field is read from the wrong
                    // place.
                    aCurrOffset += size;
                    totalBytes += size;

                    // 应用操作
                    fieldItem = applyOperation(fieldItem, fixeAttr, extAttr);

                    // Stored after applyOperation, so the map holds the final value, for example
                    // the delta sum rather than the raw increment.
                    mFieldsMap.put(String.valueOf(fixeAttr.getId()), fieldItem);

                    items.add( fieldItem);

                }

                // 下一个Pmap的值
                if (inPmap)
                    aPmapIdx++;
            }
        }
    }



    /**
     * Returns either the given item or a replacement. Operations other than Default, copy and
     * delta return the item unchanged.
     */
    private HsFieldItem applyOperation(HsFieldItem fieldItem, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsFieldItem item = fieldItem;

        switch (extAttr.getOperation()) {
            case Default: {

                // 如果没有值，那么赋缺省值
                if (!item.isExist()){
                    item= decodeDefaultValue(fixeAttr, extAttr);
                }
                break;
            }
            case copy: {

                // 判断是否存在字段没有值使用，使用上一条记录的值
                if (mPrevRecord != null && !fieldItem.isExist()) {
                    // Copies by cloning, so later changes to this record do not alter the previous
                    // one.
                    item = mPrevRecord.getItemByFieldId(fixeAttr.getId()).cloneField();
                }

                break;
            }
            case delta: {

                // 存在上一条记录时才计算增量
                if (mPrevRecord != null) {

                    if (!item.isExist()) {
                        item = mPrevRecord.getItemByFieldId(fixeAttr.getId()).cloneField();
                    } else {

                        // 在上一条记录的值上累加
                        HsInt32Item int32Item = (HsInt32Item) item ;
                        // Both casts require int32-backed items, so a delta field of any other
                        // type throws ClassCastException. For example, a previous value of 100
                        // plus a decoded increment of 5 leaves this item holding 105.
                        HsInt32Item prevInt32Item = (HsInt32Item) mPrevRecord.getItemByFieldId(fixeAttr.getId()) ;

                        int32Item.increment(prevInt32Item.getInt64());
                    }
                }

                break;
            }
        }

        return item;
    }

    /**
     * Builds an item from the template's default text. A null extAttr passes a null string to
     * setString.
     */
    private HsFieldItem decodeDefaultValue(HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsFieldItem item = HsNoneItem.NoneItem;

        if (fixeAttr == null || fixeAttr.getFieldType() == null)
            return item;

        String defaultValue = null;

        if (extAttr != null) {

            defaultValue = extAttr.getDefaultValue();
        }

        // INT8 and INT16 share the 32-bit item classes. HSSEQUENCE and ARRAY have no case here and
        // so yield NoneItem.
        switch (fixeAttr.getFieldType()) {
            case INT8:
            case INT16:
            case INT32:


                item = new HsInt32Item();

                ((HsInt32Item) item).setString(defaultValue);

                break;
            case UINT8:
            case UINT16:
            case UINT32:
                item = new HsUint32Item();

                ((HsUint32Item) item).setString(defaultValue);

                break;
            case INT64: {
                item = new HsInt64Item();

                ((HsInt64Item) item).setString(defaultValue);

                break;
            }
            case UINT64: {
                item = new HsUint64Item();

                ((HsUint64Item) item).setString(defaultValue);

                break;
            }
            case STRING:
                item = new HsStringItem();

                ((HsStringItem) item).setString(defaultValue);

                break;

            case BYTEVECTOR:
                item = new HsBytevectorItem();

                ((HsBytevectorItem) item).setString(defaultValue);

                break;
            case RAWDATA:
                item = new HsBytevectorItem();

                ((HsBytevectorItem) item).setString(defaultValue);

                break;
        }

        return item;
    }

    /**
     * Chooses the item class from the field type. Each item constructor reads its own bytes
     * starting at offset.
     */
    private HsFieldItem decodeField(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsFieldItem fieldItem = HsNoneItem.NoneItem;

        if (fixeAttr == null || fixeAttr.getFieldType() == null)
            return fieldItem;

        switch (fixeAttr.getFieldType()) {
            case INT8:
            case INT16:
            case INT32:
                fieldItem = decodeInt32(buffer, offset, fixeAttr, extAttr);

                break;
            case UINT8:
            case UINT16:
            case UINT32:
                fieldItem = decodeUint32(buffer, offset, fixeAttr, extAttr);

                break;
            case INT64:
                fieldItem = decodeInt64(buffer, offset, fixeAttr, extAttr);

                break;
            case UINT64:
                fieldItem = decodeUint64(buffer, offset, fixeAttr, extAttr);

                break;
            case STRING:
                fieldItem = decodeString(buffer, offset, fixeAttr, extAttr);

                break;
            case HSSEQUENCE:
                fieldItem = decodeSequence(buffer, offset, fixeAttr, extAttr);

                break;
            case BYTEVECTOR:
                fieldItem = decodeBytevector(buffer, offset, fixeAttr, extAttr);

                break;
            case RAWDATA:
                fieldItem = decodeBytevector(buffer, offset, fixeAttr, extAttr);

                break;
            //这个是数组
            case ARRAY:
                fieldItem = decodeArray(buffer, offset, fixeAttr, extAttr);

                break;
            // An unknown type returns NoneItem; the caller still adds its TotalBytes to the
            // cursor.
            default:

                break;
        }

        return fieldItem;
    }

    private HsFieldItem decodeArray(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsFieldItem item = new HsArrayItem(buffer, offset, fixeAttr, extAttr);

        return item;
    }

    private HsCommSequenceItem decodeSequence(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        // 使用字段的子模板解析Sequence
        HsRecordTemplate tpl = extAttr.getSequenceTemplate();

        // A sequence is decoded as a nested record using the field's own sub-template rather than
        // this record's template.
        HsCommSequenceItem record = new HsCommSequenceItem(buffer, offset, fixeAttr, extAttr, tpl);

        return record;
    }

    private HsInt64Item decodeInt64(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsInt64Item item = new HsInt64Item(buffer, offset, fixeAttr, extAttr);

        return item;
    }

    private HsUint64Item decodeUint64(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsUint64Item item = new HsUint64Item(buffer, offset, fixeAttr, extAttr);

        return item;
    }

    private HsInt32Item decodeInt32(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsInt32Item item = new HsInt32Item(buffer, offset, fixeAttr, extAttr);

        return item;
    }

    private HsUint32Item decodeUint32(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsUint32Item item = new HsUint32Item(buffer, offset, fixeAttr, extAttr);

        return item;

    }

    private HsBytevectorItem decodeBytevector(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsBytevectorItem item = new HsBytevectorItem(buffer, offset, fixeAttr, extAttr);

        return item;
    }

    private HsStringItem decodeString(byte[] buffer, int offset, HsFieldFixedAttr fixeAttr, HsFieldExtAttr extAttr) {

        HsStringItem item = new HsStringItem(buffer, offset, fixeAttr, extAttr);

        return item;
    }


    /**
     * Output is the PMAP bytes followed by the serialized bytes of each present field in template
     * order. Fields are looked up by id, so both parsed and set values are written.
     */
    public byte[] serialize() {
        byte[] buffer;

        if (mTemplate == null)
            return new byte[0];

        // 获取该记录的字段个数
        int fieldCount = mTemplate.getFieldCount();

        // PMAP的偏移
        int aPmapIdx = 0;

        // 空字段
        HsNoneItem NoneItem = HsNoneItem.NoneItem;

        byte[] pmap;

        // PMap的字节数
        int pmapSize = mTemplate.getPMapBytes();
        pmap = new byte[pmapSize];

        for (int i = 0; i < pmap.length; i++) {
            pmap[i] = 0;
        }

        // The top bit of the last PMAP byte is always set. A 2-byte PMAP therefore starts as 0x00
        // 0x80 before any field bits are added.
        if (pmap.length > 0)
            pmap[pmap.length - 1] |= (byte) (1 << 7);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        for (int i = 0; i < fieldCount; i++) {

            // 获得对应的字段描述
            HsFieldExtAttr extAttr = mTemplate.getField(i);

            // The same high-bit test as in startParse, so both sides agree on which fields use a
            // PMAP index.
            boolean inPmap  = ((extAttr.mShift & 0x80) != 0) ? true : false;

            HsFieldItem fieldItem = getItemByFieldId(extAttr.getFieldId());

            // Absent fields still use up their PMAP index, which keeps later bits aligned with
            // their fields.
            if (fieldItem == NoneItem || !fieldItem.isExist()) {
                // 字段没有值时跳过其在pmap中的位
                if (inPmap)
                    aPmapIdx++;
            } else {

                // 判断是否是可选的
                if (inPmap) {
                    // Marks this field's PMAP bit as present; the index counts only fields that
                    // take a PMAP bit.
                    Utils.setPmapValue(pmap, aPmapIdx);
                    aPmapIdx++;
                }

                try {
                    // A sequence receives its sub-template before being serialized, because items
                    // built through newSequenceField start with this record's template.
                    if (fieldItem instanceof HsCommSequenceItem) {
                        ((HsCommSequenceItem) fieldItem).setRecordTemplate(extAttr.getSequenceTemplate());
                    }

                    // The presence rule is passed so each item can encode itself according to
                    // whether it is optional or mandatory.
                    bos.write(fieldItem.serialize(extAttr.getPresence()));
                } catch (IOException e) {
                    // A failed write is printed and skipped, so the result can be missing that
                    // field's bytes while its PMAP bit is still set.
                    e.printStackTrace();
                }

            }
        }

        // 进行赋值数据
        buffer = new byte[bos.size() + pmapSize];

        // The PMAP is copied first, then the field bytes from the stream are placed right after it
        // at offset pmapSize.
        System.arraycopy(pmap, 0, buffer, 0, pmapSize);

        pmap = bos.toByteArray();
        System.arraycopy(pmap, 0, buffer, pmapSize, pmap.length);

        return buffer;
    }

    /**
     * 获取偏移量
     *
     * @return 偏移量
     */
    public int getOffset() {
        return mOffset;
    }


    /**
     * 设置偏移量值
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * 通过字段ID获取对应的字段
     * @param fieldId id
     * @return 字段定义
     */
    public HsFieldItem getItemByFieldId(int fieldId) {
        String idStr = String.valueOf(fieldId);
        // Returns the shared NoneItem sentinel for unknown ids, never null. Callers test for it by
        // identity.
        return mFieldsMap.containsKey(idStr) ? mFieldsMap.get(idStr) : HsNoneItem.NoneItem;
    }

    /**
     * 通过字段的索引找字段定义
     * @param idx 字段索引
     * @return 字段定义
     */
    public HsFieldItem getItemByFieldIndex(int idx) {
        // Maps a template position to a field id first, so the index follows template order rather
        // than the order of items.
        return mTemplate != null ? getItemByFieldId(mTemplate.getFieldId(idx)) : HsNoneItem.NoneItem;
    }


    /**
     * 判断字段是否存在
     * @param fieldId field Id
     * @return 字段是否存在
     */
    public boolean isFieldExist(int fieldId) {
        HsFieldItem field = getItemByFieldId(fieldId);
        // NoneItem counts as not existing; otherwise the item's own isExist decides.
        return HsNoneItem.NoneItem != field ? field.isExist() : false;
    }

    /**
     * 通过字段ID得到int值
     * @param fieldId field Id
     * @return int值
     */
    public int getIntValue(int fieldId) {
        // getInt32 and the other typed getters below are called even on NoneItem, so what an
        // unknown id returns depends on that item.
        HsFieldItem field = getItemByFieldId(fieldId);

        return field.getInt32();
    }

    /**
     * 通过字段ID得到long值
     * @param fieldId field Id
     * @return long值
     */
    public long getInt64Value(int fieldId) {
        HsFieldItem field = getItemByFieldId(fieldId);

        return field.getInt64();
    }

    /**
     * 获取该字段的字符串值
     * @param fieldId field Id
     * @return 字符串值
     */
    public String getStringValue(int fieldId) {
        HsFieldItem field = getItemByFieldId(fieldId);

        return field.getString();
    }

    /**
     * 通过字段ID得到byte值
     * @param fieldId field Id
     * @return byte值
     */
    public byte[] getRawdataValue(int fieldId) {
        HsFieldItem field = getItemByFieldId(fieldId);

        return field.getRawData();
    }

    /**
     * 获取该记录的字段个数
     * @return 字段个数
     */
    public int getFieldCount() {
        return mTemplate != null ? mTemplate.getFieldCount() : 0;
    }

    /**
     * 添加一个字段
     * @param fieldid 会话报文定义字段ID
     * @param hssequencefield 会话报文字段
     */
    public void addItem(int fieldid , HsFieldItem hssequencefield) {
        // Adds to the map only, not to items, and silently replaces any item already stored under
        // this id.
        mFieldsMap.put("" + fieldid,hssequencefield) ;
    }


    // ################################ 构建接口 ################################

    /**
     * 增加一个sequence数据
     */
    public HsCommSequenceItem newSequenceField(int fieldId){

        // Returns the existing item if the id is present; if that item is not a sequence, the cast
        // at the end throws ClassCastException.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){

            HsCommSequenceItem seq = new HsCommSequenceItem();

            field = seq;

            // 设置template
            seq.setRecordTemplate(mTemplate);

            addItem(fieldId, seq);
        }

        // 将自己的接口暴露给上层
        return (HsCommSequenceItem)field;
    }

    /**
     * 设置unsigned int字段值
     * @param fieldId field ID
     * @param value int值
     */
    public void setUint32Value(int fieldId, long value){

        // The setters reuse whatever item already holds this id, so an existing item of another
        // type keeps its class and only its value changes.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){
            field = new HsUint32Item();

            addItem(fieldId,field);
        }

        field.setUint32(value);

    }

    /**
     * Creates an HsUint64Item only when the id has no entry yet, then writes the value through
     * that item's setter.
     */
    public void setUint64Value(int fieldId, long value){

        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){
            field = new HsUint64Item();

            addItem(fieldId,field);
        }

        field.setUint32(value);

    }

    /**
     * 设置int字段值
     * @param fieldId field ID
     * @param value int值
     */
    public void setFieldValue(int fieldId, int value){

        // Chooses HsInt32Item for new entries because this overload takes an int.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){
            field = new HsInt32Item();

            addItem(fieldId,field);
        }

        field.setInt32(value);

    }

    /**
     * 设置long字段值
     * @param fieldId field ID
     * @param value long值
     */
    public void setFieldValue(int fieldId, long value){

        // Chooses HsInt64Item for new entries because this overload takes a long.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field) {
            field = new HsInt64Item();

            addItem(fieldId,field);

        }

        field.setInt64(value);

    }

    /**
     * 设置byte[] 字段值
     * @param fieldId field ID
     * @param value byte[]值
     */
    public void setFieldValue(int fieldId, byte[] value){

        // New entries are HsBytevectorItem, the same class used to decode BYTEVECTOR and RAWDATA
        // fields.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){
            field = new HsBytevectorItem();

            addItem(fieldId,field);
        }

        field.setRawData(value);

    }

    /**
     * 设置字符串字段值
     * @param fieldId field ID
     * @param value 字符串值
     */
    public void setFieldValue(int fieldId, String value){

        // New entries are HsStringItem; the value is stored as given.
        HsFieldItem field = getItemByFieldId(fieldId);

        if(HsNoneItem.NoneItem == field){
            field = new HsStringItem();

            addItem(fieldId,field);
        }

        field.setString(value);

    }

    /**
     * Returns the live map, so changes made through it change what the getters and serialize see.
     */
    public HashMap<String, HsFieldItem> getmFieldsMap() {
        return mFieldsMap;
    }
}
