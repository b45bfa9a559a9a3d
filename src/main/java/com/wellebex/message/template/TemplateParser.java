/*
 * Loads a zlib-compressed XML template file into a map of HsBiz objects keyed by id. Each HsBiz
 * holds fixed field definitions and record templates. The constructor decompresses the whole file
 * into memory and runs a SAX parse with TemplateHandler. The handler keeps "current" pointers, and
 * each child element is attached to the most recently started biz, record, field or open sequence,
 * so the XML must nest hssystem or hsinterface around hsfields and hsfunction. Inside hsfields,
 * type elements define fixed attributes. Outside it, field and hssequence elements add extended
 * attributes to the current record or to the innermost open sequence.
 */
package com.wellebex.message.template;

import com.wellebex.message.Utils;
import com.wellebex.message.ZlibUtils;
import com.wellebex.message.template.HsFieldFixedAttr.FieldType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemplateParser
{
	/**
	 * These are the attribute names read from field elements.
	 */
	public static final String key_fieldname = "fieldname";
	public static final String key_presence = "presence";
	public static final String key_op = "op";
	public static final String key_value = "value";
	public static final String key_minvalue = "minvalue";
	
	/**
	 * Filled during the parse; it stays null if the file is missing or the parse never starts,
	 * because it is created only in startDocument.
	 */
	HashMap<String, HsBiz> mBizs;
	public HashMap<String, HsBiz> getBizs()
	{
		return mBizs;
	}

	SAXParserFactory mFactory = SAXParserFactory.newInstance();
	SAXParser mXmlParser;
	
	public TemplateParser(String filePath)
	{
		FileInputStream stream=null;
		try
		{
			//不解析外部实体
			try
			{
				// If the factory rejects these features, the error is logged and parsing goes on
				// with the factory defaults.
				mFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				mFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			mXmlParser = mFactory.newSAXParser();
			TemplateHandler handler = new TemplateHandler();
			File mXMLFile = new File(filePath);
			// A missing file ends construction quietly, leaving getBizs returning null.
			if(mXMLFile.exists()==false)
				return;
			FileInputStream tempis = new FileInputStream(filePath);
			stream = tempis;
			if(tempis!=null)
			{
				// The whole file is decompressed before parsing, and the XML is read as UTF-8
				// whatever its declaration says.
				byte[] temp = ZlibUtils.decompress(tempis);
				InputSource is = new InputSource(new ByteArrayInputStream(temp));
				is.setEncoding("utf-8");
				mXmlParser.parse(is, handler);
			}			
		}
		catch (ParserConfigurationException e)
		{
			// Every failure is only logged, so the constructor never throws and getBizs may return
			// a partly filled map.
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private class TemplateHandler extends DefaultHandler
	{
		public TemplateHandler()
		{
			// mSequences holds the sequence templates opened by hssequence fields outside
			// hsfields; the top one receives nested fields until its end tag pops it.
			mSequences = new Stack<HsRecordTemplate>();
		}
		
		HsBiz mCurrentHsBiz ;
		HsRecordTemplate mCurrentRecord ;
		HsFieldFixedAttr mCurrentHsFieldFixedAttr ;
		/**
		 * Enum values and array element types are collected between a type element's start and
		 * end, then moved onto mCurrentHsFieldFixedAttr at the end tag.
		 */
		ArrayList<Integer> mCurrentEnumValues = new ArrayList<Integer>();
		ArrayList<FieldType> mCurrentArrayTypes = new ArrayList<FieldType>();
		
		Stack<HsRecordTemplate> mSequences;
		
		public HsBiz newBiz(String id)
		{
			mCurrentHsBiz = new HsBiz();
			// A repeated id replaces the earlier HsBiz in the map.
			mBizs.put(id, mCurrentHsBiz);
			return mCurrentHsBiz;
		}
		
		public HsRecordTemplate newRecord(String id, String packageType)
		{
			// A missing packettype means packet type 0; a non-numeric id or type throws
			// NumberFormatException, which the constructor catches.
			if (Utils.isEmpty(packageType))
				packageType = "0";
			int packetType = Integer.parseInt(packageType);
			mCurrentRecord = new HsRecordTemplate();
			mCurrentRecord.setPacketType(packetType);
			mCurrentRecord.setId(Integer.parseInt(id));
			// Requires an enclosing hssystem or hsinterface to have started, because mCurrentHsBiz
			// is used directly.
			mCurrentHsBiz.addRecord(id, mCurrentRecord,packetType);
			return mCurrentRecord;
		}
		
		/**
		 * Set between the hsfields start and end tags; it decides whether hssequence defines a
		 * fixed attribute or opens a sequence field.
		 */
		boolean inFieldDefinition;
		public HsFieldFixedAttr newHsFieldFixedAttr(String name, Attributes attributes)
		{
			String fieldId = attributes.getValue("fieldid");
			// An attribute that newField already created as a placeholder holding only its id is
			// reused here and completed with a type and a name.
			mCurrentHsFieldFixedAttr = mCurrentHsBiz.getFixedField(fieldId);
			if(mCurrentHsFieldFixedAttr==null)
			{
				mCurrentHsFieldFixedAttr = new HsFieldFixedAttr();				
				mCurrentHsBiz.addField(fieldId, mCurrentHsFieldFixedAttr);
			}

			if (isNumeric(fieldId))
			{
				mCurrentHsFieldFixedAttr.setId(Integer.parseInt(fieldId));
				// The tag name is upper-cased to find the FieldType constant, for example "uint32"
				// becomes UINT32.
				mCurrentHsFieldFixedAttr.setFieldType(FieldType.valueOf(name.toUpperCase()));		
				mCurrentHsFieldFixedAttr.setName(attributes.getValue(key_fieldname));
			}

			return mCurrentHsFieldFixedAttr;
		}
		
		public HsFieldExtAttr newField(String qName,Attributes attributes)
		{
			// When fieldid is non-numeric, the field is returned without being attached to any
			// template.
			HsFieldExtAttr field = new HsFieldExtAttr();			
			String fieldid = attributes.getValue("fieldid");
			if (isNumeric(fieldid))
			{
				int id = Integer.parseInt(fieldid);
				if (mSequences.size() > 0)
					mSequences.lastElement().addField(field);
				else
					mCurrentRecord.addField(field);
				HsFieldFixedAttr fieldDescripter = mCurrentHsBiz.getFixedField(fieldid);
				if (fieldDescripter == null)
				{
					fieldDescripter = new HsFieldFixedAttr();
					fieldDescripter.setId(id);
					mCurrentHsBiz.addField(fieldid, fieldDescripter);
				}
				
				field.setFixedAttr(fieldDescripter);
				String presence = attributes.getValue(key_presence);
				// A missing presence becomes "mandatory" once it is lower-cased.
				if(isEmpty(presence))
					presence = "Mandatory";
				field.setPresence(HsFieldPresence.valueOf(presence.toLowerCase()));
				String op = attributes.getValue(key_op);
				if(isEmpty(op)==false)
				{
					op = op.toLowerCase();
					// Only the default operation stores the value attribute; any other op is
					// looked up by its lower-case name.
					if("default".equalsIgnoreCase(op))
					{
						field.setDefaultValue(attributes.getValue(key_value));
						field.setOperation(HsFieldOperation.Default);
					}
					else {
						field.setOperation(HsFieldOperation.valueOf(op));
					}
					
				}
				// For example, a record with three fields, two of them optional, ends with mSlots
				// raised by 2.
				if (field.getOperation()==HsFieldOperation.none&&field.getPresence()==HsFieldPresence.mandatory)
				{
					field.mShift &= 0x7F;
				}
				else
				{
					//非必填或带操作符的字段，将最高位(0x80)置为1
					field.mShift |= 0x80;
					//当前字段计入所属模板的 mSlots
					if(mSequences.size()>0)
					{	mSequences.lastElement().mSlots++;			
					}
					else
					{	mCurrentRecord.mSlots++;
					}						
				}
				
				// The sequence template takes the field's id and is pushed, so following field
				// elements nest inside it until the matching end tag.
				if ("hssequence".equalsIgnoreCase(qName))
				{
					HsRecordTemplate template = new HsRecordTemplate();
					template.setId(id);
					field.setSequenceTemplate(template);
					mSequences.add(template);
				}
			}
			return field;
		}

		@Override
		public void startDocument() throws SAXException
		{
			mBizs = new HashMap<String, HsBiz>();
			
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException
		{
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException
		{
			// hssystem and hsinterface are handled the same way, and each opens a new HsBiz.
			if("hssystem".equalsIgnoreCase(qName))
			{
				newBiz(attributes.getValue("id"));
			}
			else if ("hsinterface".equalsIgnoreCase(qName))
			{
				newBiz(attributes.getValue("id"));
			}
			else if ("hsfunction".equalsIgnoreCase(qName))
			{
				newRecord(attributes.getValue("functionid"),attributes.getValue("packettype"));
			}
			
			else if ("hsfields".equalsIgnoreCase(qName))
			{
				inFieldDefinition = true;
			}
			else if ("uint32".equalsIgnoreCase(qName)
					|| "uint16".equalsIgnoreCase(qName)
					|| "uint8".equalsIgnoreCase(qName)
					|| "int8".equalsIgnoreCase(qName)
					|| "int16".equalsIgnoreCase(qName)
					|| "int32".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
			}
			else if ("rawdata".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
			}
			else if ("bytevector".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
			}
			else if ("array".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
				String elementtype =  attributes.getValue("elementtype"); 
				// An array element must carry an elementtype attribute naming a FieldType.
				mCurrentHsFieldFixedAttr.setArrayDefaultType(FieldType.valueOf(elementtype.toUpperCase()));
			}
			else if ("string".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
			}
			else if ("enum".equalsIgnoreCase(qName))
			{
				newEnum(attributes);
			}
			else if ("field".equalsIgnoreCase(qName))
			{
				newField(qName, attributes);
			}
			else if ("hssequence".equalsIgnoreCase(qName))
			{
				if(inFieldDefinition)			
					newHsFieldFixedAttr(qName, attributes);
				else
					newField(qName, attributes);
			}
			else if ("elementtype".equalsIgnoreCase(qName))
			{
				newArrayElement(attributes);
			}
			else if ("int64".equalsIgnoreCase(qName) 
					|| "uint64".equalsIgnoreCase(qName))
			{
				newHsFieldFixedAttr(qName, attributes);
			}
			super.startElement(uri, localName, qName, attributes);
		}

		private void newEnum(Attributes attributes)
		{
			String enumValue =  attributes.getValue("value");
			// Only a lower-case "0x" prefix is read as hex: "0x1F" gives 31, and "31" also gives
			// 31.
			if(enumValue.startsWith("0x"))
			{
				enumValue = enumValue.replaceFirst("0x", "");
				int value = Integer.valueOf(enumValue, 16);
				mCurrentEnumValues.add(value);
			}
			else {
				int value = Integer.valueOf(enumValue, 10);
				mCurrentEnumValues.add(value);
			}			
		}

		private void newArrayElement(Attributes attributes)
		{
			String elementType =  attributes.getValue("elementtype");
			// Collected element types are assigned when the enclosing array ends.
			mCurrentArrayTypes.add(FieldType.valueOf(elementType.toUpperCase()));
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException
		{
			super.endElement(uri, localName, qName);

			if ("uint32".equalsIgnoreCase(qName))
			{
				// Only a uint32 end tag consumes collected enum values, so values gathered under
				// other types stay until the next uint32 ends. Each value is narrowed to short:
				// 70000 becomes 4464.
				int valueCount = mCurrentEnumValues.size();
				if (valueCount > 0)
				{
					short[] enumValue = new short[valueCount];
					for (int i = 0; i < valueCount; i++)
					{
						enumValue[i] = mCurrentEnumValues.get(i).shortValue();
					}
					mCurrentHsFieldFixedAttr.setEnumValue(enumValue);
					mCurrentEnumValues.clear();
				}
			}
			else if ("rawdata".equalsIgnoreCase(qName))
			{

			}
			else if ("array".equalsIgnoreCase(qName))
			{
				mCurrentHsFieldFixedAttr.setArrayType(mCurrentArrayTypes.toArray(new FieldType[0]));
				mCurrentArrayTypes.clear();
			}
			else if ("bytevector".equalsIgnoreCase(qName))
			{

			}
			else if ("hssequence".equalsIgnoreCase(qName))
			{
				// Inside hsfields nothing was pushed, so nothing is popped.
				if(inFieldDefinition)	
				{
					
				}
				else {
					mSequences.pop();
				}
				
			}
			else if ("hsfields".equalsIgnoreCase(qName))
			{
				inFieldDefinition = false;
			} 
		}
	}

	/**
	 * Returns true for null or a zero-length string.
	 */
	public static boolean isEmpty(String str)
	{
		if(str==null||str.length()==0)
			return true;
		return false;
	}
	
	/**
	 * Returns true for an empty string because the loop runs zero times, and throws
	 * NullPointerException on null; a leading sign makes it false.
	 */
	public static boolean isNumeric(String num)
	{
		for(int i=0;i<num.length();i++)
		{
			if(!Character.isDigit(num.charAt(i)))
				return false;
		}
		return true;
	}
}
