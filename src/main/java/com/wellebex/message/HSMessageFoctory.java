package com.wellebex.message;

import com.wellebex.message.template.HsBiz;
import com.wellebex.message.template.HsFieldExtAttr;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldFixedAttr.FieldType;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.HsRecordTemplate;
import com.wellebex.message.template.TemplateParser;

import java.util.HashMap;

/**
 * 消息工厂：持有各业务的报文模板，按模板建报文、解报文。
 * 业务0是会话自身的功能（模板同步、登录、心跳），模板写在代码里，因为同步之前还没有模板文件；
 * 其余业务的模板来自同步下来的模板文件。
 */
public class HSMessageFoctory {
	public static final int SYSTEM_BIZ = 0;
	public static final int FUNC_TEMPLATE_SYNC = 1;
	public static final int FUNC_LOGIN = 2;
	public static final int FUNC_HEARTBEAT = 3;

	// 系统业务字段：模板校验码、模板数据、appKey、appSecret、用户名、密码、客户端类型、授权串
	public static final int FIELD_TEMPLATE_CRC = 10;
	public static final int FIELD_TEMPLATE_DATA = 11;
	public static final int FIELD_APP_KEY = 20;
	public static final int FIELD_APP_SECRET = 21;
	public static final int FIELD_USER_NAME = 22;
	public static final int FIELD_PASSWORD = 23;
	public static final int FIELD_CLIENT_TYPE = 24;
	public static final int FIELD_AUTH_STRING = 25;

	private HashMap<String, HsBiz> mBizs = new HashMap<String, HsBiz>();

	public HSMessageFoctory() {
		HsBiz sys = new HsBiz();
		addField(sys, FIELD_TEMPLATE_CRC, FieldType.UINT32);
		addField(sys, FIELD_TEMPLATE_DATA, FieldType.RAWDATA);
		// Ids 20 to 25 are consecutive, so this loop adds all six string fields. Any new id inside
		// that range would also become a string.
		for (int id = FIELD_APP_KEY; id <= FIELD_AUTH_STRING; id++) {
			addField(sys, id, FieldType.STRING);
		}
		// Each function gets a request template (packet type 0) and an answer template (1).
		// Heartbeat has no fields in either direction.
		addFunction(sys, FUNC_TEMPLATE_SYNC, 0, FIELD_TEMPLATE_CRC);
		addFunction(sys, FUNC_TEMPLATE_SYNC, 1, FIELD_TEMPLATE_CRC, FIELD_TEMPLATE_DATA);
		addFunction(sys, FUNC_LOGIN, 0, FIELD_APP_KEY, FIELD_APP_SECRET, FIELD_USER_NAME, FIELD_PASSWORD, FIELD_CLIENT_TYPE);
		addFunction(sys, FUNC_LOGIN, 1, FIELD_AUTH_STRING);
		addFunction(sys, FUNC_HEARTBEAT, 0);
		addFunction(sys, FUNC_HEARTBEAT, 1);
		mBizs.put(String.valueOf(SYSTEM_BIZ), sys);
	}

	private static void addField(HsBiz biz, int id, FieldType type) {
		HsFieldFixedAttr attr = new HsFieldFixedAttr();
		attr.setId(id);
		attr.setFieldType(type);
		biz.addField(String.valueOf(id), attr);
	}

	private static void addFunction(HsBiz biz, int func, int packetType, int... fieldIds) {
		HsRecordTemplate tpl = new HsRecordTemplate();
		tpl.setId(func);
		tpl.setPacketType(packetType);
		for (int id : fieldIds) {
			HsFieldExtAttr field = new HsFieldExtAttr();
			// Fields are added before any function so that this lookup finds their fixed
			// attributes.
			field.setFixedAttr(biz.getFixedField(String.valueOf(id)));
			field.setPresence(HsFieldPresence.optional);
			field.mShift |= 0x80;
			// After the loop, mSlots equals the number of field ids passed in.
			tpl.mSlots++;
			tpl.addField(field);
		}
		biz.addRecord(String.valueOf(func), tpl, packetType);
	}

	/**
	 * 读入模板文件，读不到时返回false
	 */
	public boolean loadTemplate(String path) {
		// If the file is unreadable or empty, nothing changes and the current templates stay.
		HashMap<String, HsBiz> bizs = new TemplateParser(path).getBizs();
		if (bizs == null || bizs.isEmpty()) {
			return false;
		}
		// A business id from the file replaces the existing one with that id, including 0 if the
		// file defines it.
		mBizs.putAll(bizs);
		return true;
	}

	public HsRecordTemplate getTemplate(int bizId, int funcId, int packetType) {
		HsBiz biz = mBizs.get(String.valueOf(bizId));
		// An unknown business gives null, and the message is then created without a template.
		return biz == null ? null : biz.getRecord(funcId, packetType);
	}

	public HsCommMessage createMessage(int bizId, int funcId, int packetType) {
		HsCommRecord body = new HsCommRecord();
		// The template may be null here. toByteArray looks it up again before encoding.
		body.setTemplate(getTemplate(bizId, funcId, packetType));
		return new HsCommMessage(bizId, funcId, packetType, body);
	}

	public HsCommMessage decode(byte[] body) {
		// The body starts with the 20-byte message head. The 4-byte frame header has already been
		// removed.
		return HsCommMessage.parse(body, this);
	}
}
