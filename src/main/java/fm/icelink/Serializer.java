/*
 * Converts the signalling argument types, offer/answer and candidate objects, stream descriptions
 * and their enums to and from JSON text by plugging type-specific callbacks into fm.Serializer.
 * Each object deserializer hands fm.Serializer.deserializeObject a factory for a blank instance
 * and a callback. That callback receives one property name and its raw JSON value at a time, and
 * the matching deserializeXCallback sets the field. Each object serializer hands serializeObject a
 * callback that puts already-encoded JSON values into a name-to-value map. Nested objects go
 * through OfferAnswer.toJson/fromJson, Candidate.toJson/fromJson and the Stream and StreamFormat
 * array helpers. Enums travel as fixed string names that both directions must agree on.
 */
package fm.icelink;

import fm.ArrayExtensions;
import fm.DeserializeCallback;
import fm.EmptyFunction;
import fm.Global;
import fm.NullableBoolean;
import fm.NullableInteger;
import fm.SerializeCallback;

import java.util.ArrayList;
import java.util.HashMap;

class Serializer {
	
	/**
	 * Factory used while parsing AcceptArgs. The AcceptArgs constructor takes an OfferAnswer, so a
	 * blank one is supplied here; it stays in place unless the JSON carries an offerAnswer
	 * property. This is the only factory declared to throw, but every anonymous factory below
	 * wraps its call in try and turns a failure into null.
	 */
	static AcceptArgs acceptAcceptArgs()
		throws Exception
	{
		return new AcceptArgs(new OfferAnswer());
	}
	
	/**
	 * The no-argument factories from here down give the parsers a blank instance. Its fields keep
	 * their constructor defaults until a matching property arrives, so any property absent from
	 * the JSON keeps that default.
	 */
	static AcceptCompleteArgs acceptAcceptCompleteArgs()
	{
		return new AcceptCompleteArgs();
	}
	
	static AcceptFailureArgs acceptAcceptFailureArgs()
	{
		return new AcceptFailureArgs();
	}
	
	static AcceptSuccessArgs acceptAcceptSuccessArgs()
	{
		return new AcceptSuccessArgs();
	}
	
	static CloseArgs closeCloseArgs()
	{
		return new CloseArgs();
	}
	
	static CloseCompleteArgs closeCloseCompleteArgs()
	{
		return new CloseCompleteArgs();
	}
	
	static Candidate createCandidate()
	{
		return new Candidate();
	}
	
	static CreateCompleteArgs createCompleteCreateCompleteArgs()
	{
		return new CreateCompleteArgs();
	}
	
	static CreateArgs createCreateArgs()
	{
		return new CreateArgs();
	}
	
	static CreateFailureArgs createCreateFailureArgs()
	{
		return new CreateFailureArgs();
	}
	
	static CreateSuccessArgs createCreateSuccessArgs()
	{
		return new CreateSuccessArgs();
	}
	
	static LinkCandidateArgs createLinkCandidateArgs()
	{
		return new LinkCandidateArgs();
	}
	
	static LinkDownArgs createLinkDownArgs()
	{
		return new LinkDownArgs();
	}
	
	static LinkInitArgs createLinkInitArgs()
	{
		return new LinkInitArgs();
	}
	
	static LinkOfferAnswerArgs createLinkOfferAnswerArgs()
	{
		return new LinkOfferAnswerArgs();
	}
	
	static LinkUpArgs createLinkUpArgs()
	{
		return new LinkUpArgs();
	}
	
	static OfferAnswer createOfferAnswer()
	{
		return new OfferAnswer();
	}
	
	static Stream createStream()
	{
		return new Stream();
	}
	
	static StreamFormat createStreamFormat()
	{
		return new StreamFormat();
	}
	
	/**
	 * The anonymous factory supplies the instance that deserializeObject fills, and the anonymous
	 * callback is invoked for each property read. A factory exception becomes a null instance
	 * rather than escaping. The structure is identical in every object deserializer below, with
	 * only the types and the callback changed.
	 */
	public static AcceptArgs deserializeAcceptArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<AcceptArgs>() {
		public AcceptArgs invoke() {
			AcceptArgs _return = null;
			try {
				_return = acceptAcceptArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<AcceptArgs>() {
		// Exceptions from setting a property are swallowed here and never reach deserializeObject.
		// A malformed value therefore leaves only that field at its default and does not abort the
		// parse from this side.
		public void invoke(AcceptArgs instance, String name, String value) {
			try {
				deserializeAcceptArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * A null name and any unrecognised name fall through untouched, so extra properties in the
	 * JSON are ignored. The offerAnswer value is the raw nested JSON object text, parsed by
	 * OfferAnswer.fromJson. It replaces the placeholder that acceptAcceptArgs put in.
	 */
	static void deserializeAcceptArgsCallback(AcceptArgs instance, String name, String value)
		throws Exception
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
		}
	}
	
	public static AcceptCompleteArgs deserializeAcceptCompleteArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<AcceptCompleteArgs>() {
		public AcceptCompleteArgs invoke() {
			AcceptCompleteArgs _return = null;
			try {
				_return = acceptAcceptCompleteArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<AcceptCompleteArgs>() {
		public void invoke(AcceptCompleteArgs instance, String name, String value) {
			try {
				deserializeAcceptCompleteArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Same single offerAnswer property as AcceptArgs. Here the factory is a plain constructor, so
	 * a missing property leaves whatever the AcceptCompleteArgs constructor set.
	 */
	static void deserializeAcceptCompleteArgsCallback(AcceptCompleteArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
		}
	}
	
	public static AcceptFailureArgs deserializeAcceptFailureArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<AcceptFailureArgs>() {
		public AcceptFailureArgs invoke() {
			AcceptFailureArgs _return = null;
			try {
				_return = acceptAcceptFailureArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<AcceptFailureArgs>() {
		public void invoke(AcceptFailureArgs instance, String name, String value) {
			try {
				deserializeAcceptFailureArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Reads the same offerAnswer property as the other accept results, plus an error message. The
	 * two names are tested in an else-if chain, and JSON order does not matter because each call
	 * handles one property.
	 */
	static void deserializeAcceptFailureArgsCallback(AcceptFailureArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
			else if (Global.equals(name, "exceptionMessage"))
			{
				// Only the message crosses the wire, because serializeAcceptFailureArgsCallback
				// writes getMessage(). The rebuilt value is always a plain Exception with that
				// text, without the original exception type, cause or stack trace.
				instance.setException(new Exception(fm.Serializer.deserializeString(value)));
			}
		}
	}
	
	public static AcceptSuccessArgs deserializeAcceptSuccessArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<AcceptSuccessArgs>() {
		public AcceptSuccessArgs invoke() {
			AcceptSuccessArgs _return = null;
			try {
				_return = acceptAcceptSuccessArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<AcceptSuccessArgs>() {
		public void invoke(AcceptSuccessArgs instance, String name, String value) {
			try {
				deserializeAcceptSuccessArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void deserializeAcceptSuccessArgsCallback(AcceptSuccessArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
		}
	}
	
	/**
	 * Single-object form of the candidate parser. deserializeCandidateArray below reuses the same
	 * factory and callback for each element of a JSON array.
	 */
	public static Candidate deserializeCandidate (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<Candidate>() {
		public Candidate invoke() {
			Candidate _return = null;
			try {
				_return = createCandidate();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<Candidate>() {
		public void invoke(Candidate instance, String name, String value) {
			try {
				deserializeCandidateCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Each array element gets its own fresh Candidate from createCandidate and the same
	 * per-property callback as deserializeCandidate.
	 */
	public static Candidate[] deserializeCandidateArray (String json)
	{
		ArrayList<Candidate> list = fm.Serializer.deserializeObjectArray(
			json,
		new EmptyFunction<Candidate>() {
		public Candidate invoke() {
			Candidate _return = null;
			try {
				_return = createCandidate();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<Candidate>() {
		public void invoke(Candidate instance, String name, String value) {
			try {
				deserializeCandidateCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
		// A null list from the library is passed on as null, not as an empty array. Otherwise
		// toArray with a zero-length typed array returns a new Candidate[] sized to the list; for
		// example, three parsed elements give a length-3 array.
		return list == null ? null : list.toArray(new Candidate[0]);
	}
	
	/**
	 * Unlike the Stream callback, this one checks for a null name and uses Global.equals for
	 * matching. Any other name is ignored.
	 */
	static void deserializeCandidateCallback(Candidate instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "sdpCandidateAttribute"))
			{
				// The stored attribute always carries the "a=" prefix
				String attributeCandidate = fm.Serializer.deserializeString(value);
				// A null decoded string skips the setter entirely, leaving the field as
				// constructed. Otherwise "candidate:1 1 udp ..." becomes "a=candidate:1 1 udp
				// ...", while "a=candidate:..." is kept unchanged. Both spellings in the JSON
				// therefore produce the same stored attribute.
				if (attributeCandidate != null)
				{
					if (!attributeCandidate.startsWith("a="))
					{
						attributeCandidate = fm.StringExtensions.concat("a=", attributeCandidate);
					}
					instance.setSdpCandidateAttribute(attributeCandidate);
				}
			}
			else if (Global.equals(name, "sdpMediaIndex"))
			{
				// The nullable result of deserializeInteger is passed straight to the setter
				// without checking getHasValue(), unlike the Stream integers.
				// serializeCandidateCallback likewise hands getSdpMediaIndex() to serializeInteger
				// without wrapping it.
				instance.setSdpMediaIndex(fm.Serializer.deserializeInteger(value));
			}
		}
	}
	
	/**
	 * Decodes the JSON string and matches it case-sensitively against "early" and "late", the
	 * names serializeCandidateMode writes. Any other text throws. If deserializeString yields
	 * null, the obj.equals call throws NullPointerException before the named error can be raised.
	 */
	public static CandidateMode deserializeCandidateMode(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("early"))
		{
			return CandidateMode.Early;
		}
		else if (obj.equals("late"))
		{
			return CandidateMode.Late;
		}
		else
		{
			throw new Exception("Unknown candidate mode.");
		}
	}
	
	/**
	 * Accepts only non-empty text of at least two characters that is not the literal null, starts
	 * with '[' (char 91) and ends with ']' (char 93). Anything else, including null input, returns
	 * null rather than an empty array.
	 */
	public static CandidateMode[] deserializeCandidateModeArray(
			String value
		)
			throws Exception
	{
		CandidateMode[] array = null;
		if (!fm.StringExtensions.isNullOrEmpty(value) && !Global.equals(value, "null") && !(fm.StringExtensions.getLength(value) < 2) && ((int)value.charAt(0) == 91) && ((int)value.charAt(fm.StringExtensions.getLength(value) - 1) == 93))
		{
			// Remove brackets
			// Split list by commas
			String[] stringArray = fm.StringExtensions.split(fm.StringExtensions.substring(value, 1, fm.StringExtensions.getLength(value) - 2), new char[] { ',' });
			// The bracketed content is split at commas, one piece per element. For
			// ["early","late"] the pieces "early" and "late", each still in JSON string form, are
			// decoded in order into a length-2 array.
			array = new CandidateMode[ArrayExtensions.getLength(stringArray)];
			for (int i = 0; i < ArrayExtensions.getLength(stringArray); i++)
			{
				// An unrecognised element throws out of the loop. The caller then receives the
				// exception and never sees a partly filled array.
				array[i] = deserializeCandidateMode(stringArray[i]);
			}
		}
		return array;
	}
	
	/**
	 * Three wire names, "private", "public" and "relay", mirror serializeCandidateType. Unknown
	 * text throws, and a null decoded string fails at obj.equals.
	 */
	public static CandidateType deserializeCandidateType(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("private"))
		{
			return CandidateType.Private;
		}
		else if (obj.equals("public"))
		{
			return CandidateType.Public;
		}
		else if (obj.equals("relay"))
		{
			return CandidateType.Relay;
		}
		else
		{
			throw new Exception("Unknown candidate type.");
		}
	}
	
	/**
	 * Same bracket check, comma split and all-or-nothing behaviour as
	 * deserializeCandidateModeArray, applied element by element through deserializeCandidateType.
	 */
	public static CandidateType[] deserializeCandidateTypeArray(
			String value
		)
			throws Exception
	{
		CandidateType[] array = null;
		if (!fm.StringExtensions.isNullOrEmpty(value) && !Global.equals(value, "null") && !(fm.StringExtensions.getLength(value) < 2) && ((int)value.charAt(0) == 91) && ((int)value.charAt(fm.StringExtensions.getLength(value) - 1) == 93))
		{
			// Remove brackets
			// Split list by commas
			String[] stringArray = fm.StringExtensions.split(fm.StringExtensions.substring(value, 1, fm.StringExtensions.getLength(value) - 2), new char[] { ',' });
			array = new CandidateType[ArrayExtensions.getLength(stringArray)];
			for (int i = 0; i < ArrayExtensions.getLength(stringArray); i++)
			{
				array[i] = deserializeCandidateType(stringArray[i]);
			}
		}
		return array;
	}
	
	public static CloseArgs deserializeCloseArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CloseArgs>() {
		public CloseArgs invoke() {
			CloseArgs _return = null;
			try {
				_return = closeCloseArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CloseArgs>() {
		public void invoke(CloseArgs instance, String name, String value) {
			try {
				deserializeCloseArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Only reason is read. The value is decoded as a JSON string, and the setter receives whatever
	 * deserializeString returns for it.
	 */
	static void deserializeCloseArgsCallback(CloseArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "reason"))
			{
				instance.setReason(fm.Serializer.deserializeString(value));
			}
		}
	}
	
	public static CloseCompleteArgs deserializeCloseCompleteArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CloseCompleteArgs>() {
		public CloseCompleteArgs invoke() {
			CloseCompleteArgs _return = null;
			try {
				_return = closeCloseCompleteArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CloseCompleteArgs>() {
		public void invoke(CloseCompleteArgs instance, String name, String value) {
			try {
				deserializeCloseCompleteArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Reads the reason, plus an exception rebuilt from its message alone, matching what
	 * serializeCloseCompleteArgsCallback writes.
	 */
	static void deserializeCloseCompleteArgsCallback(CloseCompleteArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "reason"))
			{
				instance.setReason(fm.Serializer.deserializeString(value));
			}
			else if (Global.equals(name, "exceptionMessage"))
			{
				instance.setException(new Exception(fm.Serializer.deserializeString(value)));
			}
		}
	}
	
	public static CreateArgs deserializeCreateArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CreateArgs>() {
		public CreateArgs invoke() {
			CreateArgs _return = null;
			try {
				_return = createCreateArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CreateArgs>() {
		public void invoke(CreateArgs instance, String name, String value) {
			try {
				deserializeCreateArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * No property is read. deserializeCreateArgs therefore always yields the blank instance from
	 * createCreateArgs, whatever fields the JSON holds.
	 */
	static void deserializeCreateArgsCallback(CreateArgs instance, String name, String value)
		
	{
	}
	
	public static CreateCompleteArgs deserializeCreateCompleteArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CreateCompleteArgs>() {
		public CreateCompleteArgs invoke() {
			CreateCompleteArgs _return = null;
			try {
				_return = createCompleteCreateCompleteArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CreateCompleteArgs>() {
		public void invoke(CreateCompleteArgs instance, String name, String value) {
			try {
				deserializeCreateCompleteArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Likewise reads nothing, so the parsed CreateCompleteArgs is always the blank instance from
	 * createCompleteCreateCompleteArgs.
	 */
	static void deserializeCreateCompleteArgsCallback(CreateCompleteArgs instance, String name, String value)
		
	{
	}
	
	public static CreateFailureArgs deserializeCreateFailureArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CreateFailureArgs>() {
		public CreateFailureArgs invoke() {
			CreateFailureArgs _return = null;
			try {
				_return = createCreateFailureArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CreateFailureArgs>() {
		public void invoke(CreateFailureArgs instance, String name, String value) {
			try {
				deserializeCreateFailureArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * The only property is exceptionMessage, which becomes a plain Exception carrying that text.
	 */
	static void deserializeCreateFailureArgsCallback(CreateFailureArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "exceptionMessage"))
			{
				instance.setException(new Exception(fm.Serializer.deserializeString(value)));
			}
		}
	}
	
	public static CreateSuccessArgs deserializeCreateSuccessArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<CreateSuccessArgs>() {
		public CreateSuccessArgs invoke() {
			CreateSuccessArgs _return = null;
			try {
				_return = createCreateSuccessArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<CreateSuccessArgs>() {
		public void invoke(CreateSuccessArgs instance, String name, String value) {
			try {
				deserializeCreateSuccessArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Only the nested offerAnswer is read. It is parsed by OfferAnswer.fromJson from the raw
	 * object text in value.
	 */
	static void deserializeCreateSuccessArgsCallback(CreateSuccessArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
		}
	}
	
	/**
	 * The wire name "aes128Strong" maps to EncryptionMode.Default, and serializeEncryptionMode
	 * writes Default as "aes128Strong", so Default survives a round trip. The "null" branch
	 * compares decoded string content, matching what the serializer writes for
	 * EncryptionMode.Null.
	 */
	public static EncryptionMode deserializeEncryptionMode(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("null"))
		{
			return EncryptionMode.Null;
		}
		else if (obj.equals("aes128Strong"))
		{
			return EncryptionMode.Default;
		}
		else if (obj.equals("aes128Weak"))
		{
			return EncryptionMode.Aes128Weak;
		}
		else if (obj.equals("nullStrong"))
		{
			return EncryptionMode.NullStrong;
		}
		else if (obj.equals("nullWeak"))
		{
			return EncryptionMode.NullWeak;
		}
		else
		{
			throw new Exception("Unknown encryption mode.");
		}
	}
	
	public static EncryptionMode[] deserializeEncryptionModeArray(
			String value
		)
			throws Exception
	{
		EncryptionMode[] array = null;
		// Same shape check and comma split as the other enum array parsers. Malformed text returns
		// null, and one unknown mode name throws for the whole array.
		if (!fm.StringExtensions.isNullOrEmpty(value) && !Global.equals(value, "null") && !(fm.StringExtensions.getLength(value) < 2) && ((int)value.charAt(0) == 91) && ((int)value.charAt(fm.StringExtensions.getLength(value) - 1) == 93))
		{
			// Remove brackets
			// Split list by commas
			String[] stringArray = fm.StringExtensions.split(fm.StringExtensions.substring(value, 1, fm.StringExtensions.getLength(value) - 2), new char[] { ',' });
			array = new EncryptionMode[ArrayExtensions.getLength(stringArray)];
			for (int i = 0; i < ArrayExtensions.getLength(stringArray); i++)
			{
				array[i] = deserializeEncryptionMode(stringArray[i]);
			}
		}
		return array;
	}
	
	/**
	 * "actpass" maps to EncryptionRole.Default and back again in serializeEncryptionRole. "active"
	 * and "passive" map to their own constants, and unknown text throws.
	 */
	public static EncryptionRole deserializeEncryptionRole(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("active"))
		{
			return EncryptionRole.Active;
		}
		else if (obj.equals("actpass"))
		{
			return EncryptionRole.Default;
		}
		else if (obj.equals("passive"))
		{
			return EncryptionRole.Passive;
		}
		else
		{
			throw new Exception("Unknown encryption role.");
		}
	}
	
	public static EncryptionRole[] deserializeEncryptionRoleArray(
			String value
		)
			throws Exception
	{
		EncryptionRole[] array = null;
		// Identical guard to the other array parsers. For example, "[]" has length 2 and passes
		// the guard; how its empty content splits is left to StringExtensions.split.
		if (!fm.StringExtensions.isNullOrEmpty(value) && !Global.equals(value, "null") && !(fm.StringExtensions.getLength(value) < 2) && ((int)value.charAt(0) == 91) && ((int)value.charAt(fm.StringExtensions.getLength(value) - 1) == 93))
		{
			// Remove brackets
			// Split list by commas
			String[] stringArray = fm.StringExtensions.split(fm.StringExtensions.substring(value, 1, fm.StringExtensions.getLength(value) - 2), new char[] { ',' });
			array = new EncryptionRole[ArrayExtensions.getLength(stringArray)];
			for (int i = 0; i < ArrayExtensions.getLength(stringArray); i++)
			{
				array[i] = deserializeEncryptionRole(stringArray[i]);
			}
		}
		return array;
	}
	
	public static LinkCandidateArgs deserializeLinkCandidateArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<LinkCandidateArgs>() {
		public LinkCandidateArgs invoke() {
			LinkCandidateArgs _return = null;
			try {
				_return = createLinkCandidateArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<LinkCandidateArgs>() {
		public void invoke(LinkCandidateArgs instance, String name, String value) {
			try {
				deserializeLinkCandidateArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * The candidate value is the raw nested object text, parsed by Candidate.fromJson, which
	 * brings in that class's own "a=" prefix handling.
	 */
	static void deserializeLinkCandidateArgsCallback(LinkCandidateArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "candidate"))
			{
				instance.setCandidate(Candidate.fromJson(value));
			}
		}
	}
	
	public static LinkDownArgs deserializeLinkDownArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<LinkDownArgs>() {
		public LinkDownArgs invoke() {
			LinkDownArgs _return = null;
			try {
				_return = createLinkDownArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<LinkDownArgs>() {
		public void invoke(LinkDownArgs instance, String name, String value) {
			try {
				deserializeLinkDownArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Each flag is set only when deserializeBoolean reports a value, so a missing or unreadable
	 * boolean leaves the constructor default rather than forcing false. exceptionMessage rebuilds
	 * a plain Exception from its text alone.
	 */
	static void deserializeLinkDownArgsCallback(LinkDownArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "timedOut"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setTimedOut(nullable.getValue());
				}
			}
			else if (Global.equals(name, "isSwitchingRoles"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setIsSwitchingRoles(nullable.getValue());
				}
			}
			else if (Global.equals(name, "deadStreamDetected"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setDeadStreamDetected(nullable.getValue());
				}
			}
			else if (Global.equals(name, "relayFailureDetected"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setRelayFailureDetected(nullable.getValue());
				}
			}
			else if (Global.equals(name, "newOfferReceived"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setNewOfferReceived(nullable.getValue());
				}
			}
			else if (Global.equals(name, "exceptionMessage"))
			{
				instance.setException(new Exception(fm.Serializer.deserializeString(value)));
			}
		}
	}
	
	public static LinkInitArgs deserializeLinkInitArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<LinkInitArgs>() {
		public LinkInitArgs invoke() {
			LinkInitArgs _return = null;
			try {
				_return = createLinkInitArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<LinkInitArgs>() {
		public void invoke(LinkInitArgs instance, String name, String value) {
			try {
				deserializeLinkInitArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * initiator follows the same rule: set only when the boolean decodes to a value, otherwise
	 * left as constructed.
	 */
	static void deserializeLinkInitArgsCallback(LinkInitArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "initiator"))
			{
				NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
				if (nullable.getHasValue())
				{
					instance.setInitiator(nullable.getValue());
				}
			}
		}
	}
	
	public static LinkOfferAnswerArgs deserializeLinkOfferAnswerArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<LinkOfferAnswerArgs>() {
		public LinkOfferAnswerArgs invoke() {
			LinkOfferAnswerArgs _return = null;
			try {
				_return = createLinkOfferAnswerArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<LinkOfferAnswerArgs>() {
		public void invoke(LinkOfferAnswerArgs instance, String name, String value) {
			try {
				deserializeLinkOfferAnswerArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Only the nested offerAnswer is read, through OfferAnswer.fromJson.
	 */
	static void deserializeLinkOfferAnswerArgsCallback(LinkOfferAnswerArgs instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "offerAnswer"))
			{
				instance.setOfferAnswer(OfferAnswer.fromJson(value));
			}
		}
	}
	
	public static LinkUpArgs deserializeLinkUpArgs (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<LinkUpArgs>() {
		public LinkUpArgs invoke() {
			LinkUpArgs _return = null;
			try {
				_return = createLinkUpArgs();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<LinkUpArgs>() {
		public void invoke(LinkUpArgs instance, String name, String value) {
			try {
				deserializeLinkUpArgsCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Reads nothing, so deserializeLinkUpArgs always returns the blank instance from
	 * createLinkUpArgs.
	 */
	static void deserializeLinkUpArgsCallback(LinkUpArgs instance, String name, String value)
		
	{
	}
	
	public static OfferAnswer deserializeOfferAnswer (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<OfferAnswer>() {
		public OfferAnswer invoke() {
			OfferAnswer _return = null;
			try {
				_return = createOfferAnswer();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<OfferAnswer>() {
		public void invoke(OfferAnswer instance, String name, String value) {
			try {
				deserializeOfferAnswerCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * sdpMessage and tieBreaker are decoded as strings and set even when the decoded result is
	 * null.
	 */
	static void deserializeOfferAnswerCallback(OfferAnswer instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "sdpMessage"))
			{
				instance.setSdpMessage(fm.Serializer.deserializeString(value));
			}
			else if (Global.equals(name, "tieBreaker"))
			{
				instance.setTieBreaker(fm.Serializer.deserializeString(value));
			}
			else if (Global.equals(name, "isOffer"))
			{
				// Unlike the other boolean properties, an isOffer value that does not decode sets
				// false explicitly rather than leaving the field alone. deserializeBoolean is
				// called twice on the same text, once for the check and once for the value.
				instance.setIsOffer(fm.Serializer.deserializeBoolean(value).getHasValue() ? fm.Serializer.deserializeBoolean(value).getValue() : false);
			}
		}
	}
	
	/**
	 * Two wire names, "rtp" and "sctp", mirror serializeProtocol. No array form exists for
	 * protocols.
	 */
	public static StreamProtocol deserializeProtocol(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("rtp"))
		{
			return StreamProtocol.Rtp;
		}
		else if (obj.equals("sctp"))
		{
			return StreamProtocol.Sctp;
		}
		else
		{
			throw new Exception("Unknown stream protocol.");
		}
	}
	
	/**
	 * "extended" always yields RtpMode.Extended, never RtpMode.Default. A Stream written with
	 * Default therefore reads back as Extended.
	 */
	public static RtpMode deserializeRtpMode(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("basic"))
		{
			return RtpMode.Basic;
		}
		else if (obj.equals("extended"))
		{
			return RtpMode.Extended;
		}
		else
		{
			throw new Exception("Unknown RTP mode.");
		}
	}
	
	public static Stream deserializeStream (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<Stream>() {
		public Stream invoke() {
			Stream _return = null;
			try {
				_return = createStream();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<Stream>() {
		public void invoke(Stream instance, String name, String value) {
			try {
				deserializeStreamCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Same as deserializeCandidateArray except that it calls deserializeObjectArrayFast, the
	 * counterpart of serializeObjectArrayFast used in serializeStreamArray.
	 */
	public static Stream[] deserializeStreamArray (String json)
	{
		ArrayList<Stream> list = fm.Serializer.deserializeObjectArrayFast(
			json,
		new EmptyFunction<Stream>() {
		public Stream invoke() {
			Stream _return = null;
			try {
				_return = createStream();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<Stream>() {
		public void invoke(Stream instance, String name, String value) {
			try {
				deserializeStreamCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
		return list == null ? null : list.toArray(new Stream[0]);
	}
	
	/**
	 * Enum properties go through the throwing parsers above. An unknown value, such as a type of
	 * "data", throws here. The wrapper in deserializeStream or deserializeStreamArray swallows
	 * that exception, so only the affected field keeps its default while later properties are
	 * still set.
	 */
	static void deserializeStreamCallback(Stream instance, String name, String value)
		throws Exception
	{
		if (name.equals("type"))
		{
			instance.setType(deserializeStreamType(value));
		}
		else if (name.equals("protocol"))
		{
			instance.setProtocol(deserializeProtocol(value));
		}
		else if (name.equals("rtpMode"))
		{
			instance.setRtpMode(deserializeRtpMode(value));
		}
		else if (name.equals("offerDtls"))
		{
			// Both boolean flags are set only when a value decodes. Otherwise the Stream keeps its
			// constructor default.
			NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
			if (nullable.getHasValue())
			{
				instance.setOfferDtls(nullable.getValue());
			}
		}
		else if (name.equals("multiplexRtpRtcp"))
		{
			NullableBoolean nullable = fm.Serializer.deserializeBoolean(value);
			if (nullable.getHasValue())
			{
				instance.setMultiplexRtpRtcp(nullable.getValue());
			}
		}
		else if (name.equals("encryptionModes"))
		{
			// The value is the raw JSON array text. If it fails the bracket check,
			// deserializeEncryptionModeArray returns null and that null is passed to the setter;
			// one unknown mode name throws and leaves the field unchanged.
			instance.setEncryptionModes(deserializeEncryptionModeArray(value));
		}
		else if (name.equals("formats"))
		{
			// The value is the raw JSON array of format objects, parsed element by element through
			// deserializeStreamFormatCallback.
			instance.setFormats(deserializeStreamFormatArray(value));
		}
		else if (name.equals("maxQueuedPackets"))
		{
			// maxQueuedPackets is unwrapped only when present, so an absent or non-numeric value
			// leaves the default.
			NullableInteger nullable = fm.Serializer.deserializeInteger(value);
			if (nullable.getHasValue())
			{
				instance.setMaxQueuedPackets(nullable.getValue());
			}
		}
		else if (name.equals("encryptionRole"))
		{
			instance.setEncryptionRole(deserializeEncryptionRole(value));
		}
	}
	
	public static StreamFormat deserializeStreamFormat (String json)
	{
		return fm.Serializer.deserializeObject(
			json,
		new EmptyFunction<StreamFormat>() {
		public StreamFormat invoke() {
			StreamFormat _return = null;
			try {
				_return = createStreamFormat();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<StreamFormat>() {
		public void invoke(StreamFormat instance, String name, String value) {
			try {
				deserializeStreamFormatCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	public static StreamFormat[] deserializeStreamFormatArray (String json)
	{
		ArrayList<StreamFormat> list = fm.Serializer.deserializeObjectArrayFast(
			json,
		new EmptyFunction<StreamFormat>() {
		public StreamFormat invoke() {
			StreamFormat _return = null;
			try {
				_return = createStreamFormat();
			}
			catch (Exception ex) {
				_return = null;
			}
			return _return;
		}
		},
		new DeserializeCallback<StreamFormat>() {
		public void invoke(StreamFormat instance, String name, String value) {
			try {
				deserializeStreamFormatCallback(instance, name, value);
			}
			catch (Exception ex) {
			}
		}
		});
		return list == null ? null : list.toArray(new StreamFormat[0]);
	}
	
	/**
	 * Matches four names with a null-name guard. The two integer fields are unwrapped from the
	 * nullable with getValue(), and the two string fields are decoded with deserializeString.
	 */
	static void deserializeStreamFormatCallback(StreamFormat instance, String name, String value)
		
	{
		if (name != null)
		{
			if (Global.equals(name, "payloadType"))
			{
				instance.setPayloadType(fm.Serializer.deserializeInteger(value).getValue());
			}
			else if (Global.equals(name, "encodingName"))
			{
				instance.setEncodingName(fm.Serializer.deserializeString(value));
			}
			else if (Global.equals(name, "clockRate"))
			{
				instance.setClockRate(fm.Serializer.deserializeInteger(value).getValue());
			}
			else if (Global.equals(name, "encodingParameters"))
			{
				instance.setEncodingParameters(fm.Serializer.deserializeString(value));
			}
		}
	}
	
	/**
	 * Five wire names, "audio", "video", "text", "application" and "message", mirror
	 * serializeStreamType exactly. Unknown text throws, so within a Stream only the type field is
	 * affected.
	 */
	public static StreamType deserializeStreamType(
			String value
		)
			throws Exception
	{
		String obj = fm.Serializer.deserializeString(value);
		if (obj.equals("audio"))
		{
			return StreamType.Audio;
		}
		else if (obj.equals("video"))
		{
			return StreamType.Video;
		}
		else if (obj.equals("text"))
		{
			return StreamType.Text;
		}
		else if (obj.equals("application"))
		{
			return StreamType.Application;
		}
		else if (obj.equals("message"))
		{
			return StreamType.Message;
		}
		else
		{
			throw new Exception("Unknown stream type.");
		}
	}
	
	/**
	 * Array parser for stream types with the same guard, split and all-or-nothing loop as the
	 * other enum arrays.
	 */
	public static StreamType[] deserializeStreamTypeArray(
			String value
		)
			throws Exception
	{
		StreamType[] array = null;
		if (!fm.StringExtensions.isNullOrEmpty(value) && !Global.equals(value, "null") && !(fm.StringExtensions.getLength(value) < 2) && ((int)value.charAt(0) == 91) && ((int)value.charAt(fm.StringExtensions.getLength(value) - 1) == 93))
		{
			// Remove brackets
			// Split list by commas
			String[] stringArray = fm.StringExtensions.split(fm.StringExtensions.substring(value, 1, fm.StringExtensions.getLength(value) - 2), new char[] { ',' });
			array = new StreamType[ArrayExtensions.getLength(stringArray)];
			for (int i = 0; i < ArrayExtensions.getLength(stringArray); i++)
			{
				array[i] = deserializeStreamType(stringArray[i]);
			}
		}
		return array;
	}
	
	/**
	 * serializeObject collects name-to-value pairs from the callback and assembles the JSON text.
	 * Every value put into the map is already encoded, either as a serialized scalar or as the
	 * output of a nested toJson. An exception inside the callback is swallowed, keeping any pairs
	 * added before it.
	 */
	public static String serializeAcceptArgs (AcceptArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<AcceptArgs>() {
		public void invoke(AcceptArgs instance, HashMap<String, String> list) {
			try {
				serializeAcceptArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * A null offerAnswer is left out of the map rather than written. On reading, the absent
	 * property leaves the placeholder OfferAnswer from acceptAcceptArgs in place.
	 */
	static void serializeAcceptArgsCallback(AcceptArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
	}
	
	public static String serializeAcceptCompleteArgs (AcceptCompleteArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<AcceptCompleteArgs>() {
		public void invoke(AcceptCompleteArgs instance, HashMap<String, String> list) {
			try {
				serializeAcceptCompleteArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void serializeAcceptCompleteArgsCallback(AcceptCompleteArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
	}
	
	public static String serializeAcceptFailureArgs (AcceptFailureArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<AcceptFailureArgs>() {
		public void invoke(AcceptFailureArgs instance, HashMap<String, String> list) {
			try {
				serializeAcceptFailureArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Both properties are optional and written only when non-null, matching the two names
	 * deserializeAcceptFailureArgsCallback recognises.
	 */
	static void serializeAcceptFailureArgsCallback(AcceptFailureArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
		if (instance.getException() != null)
		{
			// Only getMessage() is stored, which is why the reading side can rebuild nothing more
			// than a plain Exception with this text.
			fm.HashMapExtensions.getItem(list).put("exceptionMessage", fm.Serializer.serializeString(instance.getException().getMessage()));
		}
	}
	
	public static String serializeAcceptSuccessArgs (AcceptSuccessArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<AcceptSuccessArgs>() {
		public void invoke(AcceptSuccessArgs instance, HashMap<String, String> list) {
			try {
				serializeAcceptSuccessArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void serializeAcceptSuccessArgsCallback(AcceptSuccessArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
	}
	
	public static String serializeCandidate (Candidate target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<Candidate>() {
		public void invoke(Candidate instance, HashMap<String, String> list) {
			try {
				serializeCandidateCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Serializes each element with the same callback as serializeCandidate, through
	 * serializeObjectArray, the counterpart of deserializeObjectArray in
	 * deserializeCandidateArray.
	 */
	public static String serializeCandidateArray (Candidate[] target)
	{
		return fm.Serializer.serializeObjectArray(
			target,
		new SerializeCallback<Candidate>() {
		public void invoke(Candidate instance, HashMap<String, String> list) {
			try {
				serializeCandidateCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * The attribute is normalised to carry "a=" before writing, just as the reader normalises it.
	 * sdpMediaIndex is written every time, even when the attribute is null and omitted.
	 */
	static void serializeCandidateCallback(Candidate instance, HashMap<String, String> list)
		
	{
		String attributeCandidate = instance.getSdpCandidateAttribute();
		if (attributeCandidate != null)
		{
			// The written attribute always carries the "a=" prefix
			if (!attributeCandidate.startsWith("a="))
			{
				attributeCandidate = fm.StringExtensions.concat("a=", attributeCandidate);
			}
			fm.HashMapExtensions.getItem(list).put("sdpCandidateAttribute", fm.Serializer.serializeString(attributeCandidate));
		}
		fm.HashMapExtensions.getItem(list).put("sdpMediaIndex", fm.Serializer.serializeInteger(instance.getSdpMediaIndex()));
	}
	
	/**
	 * A value matching neither constant, including null, leaves str null and passes null to
	 * serializeString.
	 */
	public static String serializeCandidateMode(
			CandidateMode value
		)
	{
		String str = null;
		if (value == CandidateMode.Early)
		{
			str = "early";
		}
		else if (value == CandidateMode.Late)
		{
			str = "late";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * Encodes each element with serializeCandidateMode and wraps the comma-joined results in
	 * square brackets, the exact shape deserializeCandidateModeArray checks for. For {Early, Late}
	 * the output is '[', the encoded "early", a comma, the encoded "late", then ']'.
	 */
	public static String serializeCandidateModeArray(
			CandidateMode[] value
		)
	{
		String[] stringArray = new String[ArrayExtensions.getLength(value)];
		for (int i = 0; i < ArrayExtensions.getLength(value); i++)
		{
			stringArray[i] = serializeCandidateMode(value[i]);
		}
		String str = fm.StringExtensions.concat("[", fm.StringExtensions.join(",", stringArray), "]");
		return str;
	}
	
	/**
	 * Writes "private", "public" or "relay". Any other value sends null to serializeString.
	 */
	public static String serializeCandidateType(
			CandidateType value
		)
	{
		String str = null;
		if (value == CandidateType.Private)
		{
			str = "private";
		}
		else if (value == CandidateType.Public)
		{
			str = "public";
		}
		else if (value == CandidateType.Relay)
		{
			str = "relay";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * Same bracket-and-join layout as serializeCandidateModeArray, so
	 * deserializeCandidateTypeArray can split it back at commas.
	 */
	public static String serializeCandidateTypeArray(
			CandidateType[] value
		)
	{
		String[] stringArray = new String[ArrayExtensions.getLength(value)];
		for (int i = 0; i < ArrayExtensions.getLength(value); i++)
		{
			stringArray[i] = serializeCandidateType(value[i]);
		}
		String str = fm.StringExtensions.concat("[", fm.StringExtensions.join(",", stringArray), "]");
		return str;
	}
	
	public static String serializeCloseArgs (CloseArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CloseArgs>() {
		public void invoke(CloseArgs instance, HashMap<String, String> list) {
			try {
				serializeCloseArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * reason is omitted when null, and the reader then leaves the field as constructed.
	 */
	static void serializeCloseArgsCallback(CloseArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getReason() != null)
		{
			fm.HashMapExtensions.getItem(list).put("reason", fm.Serializer.serializeString(instance.getReason()));
		}
	}
	
	public static String serializeCloseCompleteArgs (CloseCompleteArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CloseCompleteArgs>() {
		public void invoke(CloseCompleteArgs instance, HashMap<String, String> list) {
			try {
				serializeCloseCompleteArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Both properties are optional. The exception contributes only its message.
	 */
	static void serializeCloseCompleteArgsCallback(CloseCompleteArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getReason() != null)
		{
			fm.HashMapExtensions.getItem(list).put("reason", fm.Serializer.serializeString(instance.getReason()));
		}
		if (instance.getException() != null)
		{
			fm.HashMapExtensions.getItem(list).put("exceptionMessage", fm.Serializer.serializeString(instance.getException().getMessage()));
		}
	}
	
	public static String serializeCreateArgs (CreateArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CreateArgs>() {
		public void invoke(CreateArgs instance, HashMap<String, String> list) {
			try {
				serializeCreateArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Adds no pairs, so the resulting JSON object has no properties, mirroring the empty reader
	 * callback.
	 */
	static void serializeCreateArgsCallback(CreateArgs instance, HashMap<String, String> list)
		
	{
	}
	
	public static String serializeCreateCompleteArgs (CreateCompleteArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CreateCompleteArgs>() {
		public void invoke(CreateCompleteArgs instance, HashMap<String, String> list) {
			try {
				serializeCreateCompleteArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Adds no pairs either, matching deserializeCreateCompleteArgsCallback.
	 */
	static void serializeCreateCompleteArgsCallback(CreateCompleteArgs instance, HashMap<String, String> list)
		
	{
	}
	
	public static String serializeCreateFailureArgs (CreateFailureArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CreateFailureArgs>() {
		public void invoke(CreateFailureArgs instance, HashMap<String, String> list) {
			try {
				serializeCreateFailureArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Writes only the exception message, and only when an exception is set.
	 */
	static void serializeCreateFailureArgsCallback(CreateFailureArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getException() != null)
		{
			fm.HashMapExtensions.getItem(list).put("exceptionMessage", fm.Serializer.serializeString(instance.getException().getMessage()));
		}
	}
	
	public static String serializeCreateSuccessArgs (CreateSuccessArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<CreateSuccessArgs>() {
		public void invoke(CreateSuccessArgs instance, HashMap<String, String> list) {
			try {
				serializeCreateSuccessArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * offerAnswer is nested as the JSON text from OfferAnswer.toJson, and only when non-null.
	 */
	static void serializeCreateSuccessArgsCallback(CreateSuccessArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
	}
	
	/**
	 * Each constant has its own name, and Default is written as "aes128Strong", the name
	 * deserializeEncryptionMode maps back to Default. An unmatched value writes the encoding of
	 * null.
	 */
	public static String serializeEncryptionMode(
			EncryptionMode value
		)
	{
		String str = null;
		if (value == EncryptionMode.Null)
		{
			str = "null";
		}
		else if (value == EncryptionMode.Default)
		{
			str = "aes128Strong";
		}
		else if (value == EncryptionMode.Aes128Weak)
		{
			str = "aes128Weak";
		}
		else if (value == EncryptionMode.NullStrong)
		{
			str = "nullStrong";
		}
		else if (value == EncryptionMode.NullWeak)
		{
			str = "nullWeak";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * Element-wise encoding joined inside brackets. deserializeEncryptionModeArray relies on this
	 * layout when it strips the first and last characters and splits at commas.
	 */
	public static String serializeEncryptionModeArray(
			EncryptionMode[] value
		)
	{
		String[] stringArray = new String[ArrayExtensions.getLength(value)];
		for (int i = 0; i < ArrayExtensions.getLength(value); i++)
		{
			stringArray[i] = serializeEncryptionMode(value[i]);
		}
		String str = fm.StringExtensions.concat("[", fm.StringExtensions.join(",", stringArray), "]");
		return str;
	}
	
	/**
	 * The branch order differs from the reader, but the mapping is one to one. Active is written
	 * as "active", Passive as "passive" and Default as "actpass".
	 */
	public static String serializeEncryptionRole(
			EncryptionRole value
		)
	{
		String str = null;
		if (value == EncryptionRole.Active)
		{
			str = "active";
		}
		else if (value == EncryptionRole.Passive)
		{
			str = "passive";
		}
		else if (value == EncryptionRole.Default)
		{
			str = "actpass";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * Bracketed, comma-joined array of encoded role names, the shape
	 * deserializeEncryptionRoleArray accepts.
	 */
	public static String serializeEncryptionRoleArray(
			EncryptionRole[] value
		)
	{
		String[] stringArray = new String[ArrayExtensions.getLength(value)];
		for (int i = 0; i < ArrayExtensions.getLength(value); i++)
		{
			stringArray[i] = serializeEncryptionRole(value[i]);
		}
		String str = fm.StringExtensions.concat("[", fm.StringExtensions.join(",", stringArray), "]");
		return str;
	}
	
	public static String serializeLinkCandidateArgs (LinkCandidateArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<LinkCandidateArgs>() {
		public void invoke(LinkCandidateArgs instance, HashMap<String, String> list) {
			try {
				serializeLinkCandidateArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * candidate is nested through Candidate.toJson, which runs serializeCandidateCallback and adds
	 * the "a=" prefix, and only when the candidate is non-null.
	 */
	static void serializeLinkCandidateArgsCallback(LinkCandidateArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getCandidate() != null)
		{
			fm.HashMapExtensions.getItem(list).put("candidate", Candidate.toJson(instance.getCandidate()));
		}
	}
	
	public static String serializeLinkDownArgs (LinkDownArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<LinkDownArgs>() {
		public void invoke(LinkDownArgs instance, HashMap<String, String> list) {
			try {
				serializeLinkDownArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * The exception is optional. All five flags are always written because each is wrapped in a
	 * NullableBoolean built from a plain value, so a round trip restores every flag.
	 */
	static void serializeLinkDownArgsCallback(LinkDownArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getException() != null)
		{
			fm.HashMapExtensions.getItem(list).put("exceptionMessage", fm.Serializer.serializeString(instance.getException().getMessage()));
		}
		fm.HashMapExtensions.getItem(list).put("timedOut", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getTimedOut())));
		fm.HashMapExtensions.getItem(list).put("isSwitchingRoles", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getIsSwitchingRoles())));
		fm.HashMapExtensions.getItem(list).put("deadStreamDetected", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getDeadStreamDetected())));
		fm.HashMapExtensions.getItem(list).put("relayFailureDetected", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getRelayFailureDetected())));
		fm.HashMapExtensions.getItem(list).put("newOfferReceived", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getNewOfferReceived())));
	}
	
	public static String serializeLinkInitArgs (LinkInitArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<LinkInitArgs>() {
		public void invoke(LinkInitArgs instance, HashMap<String, String> list) {
			try {
				serializeLinkInitArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void serializeLinkInitArgsCallback(LinkInitArgs instance, HashMap<String, String> list)
		
	{
		// initiator is always written, so the reader always finds a value to set.
		fm.HashMapExtensions.getItem(list).put("initiator", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getInitiator())));
	}
	
	public static String serializeLinkOfferAnswerArgs (LinkOfferAnswerArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<LinkOfferAnswerArgs>() {
		public void invoke(LinkOfferAnswerArgs instance, HashMap<String, String> list) {
			try {
				serializeLinkOfferAnswerArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void serializeLinkOfferAnswerArgsCallback(LinkOfferAnswerArgs instance, HashMap<String, String> list)
		
	{
		if (instance.getOfferAnswer() != null)
		{
			fm.HashMapExtensions.getItem(list).put("offerAnswer", OfferAnswer.toJson(instance.getOfferAnswer()));
		}
	}
	
	public static String serializeLinkUpArgs (LinkUpArgs target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<LinkUpArgs>() {
		public void invoke(LinkUpArgs instance, HashMap<String, String> list) {
			try {
				serializeLinkUpArgsCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	static void serializeLinkUpArgsCallback(LinkUpArgs instance, HashMap<String, String> list)
		
	{
	}
	
	public static String serializeOfferAnswer (OfferAnswer target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<OfferAnswer>() {
		public void invoke(OfferAnswer instance, HashMap<String, String> list) {
			try {
				serializeOfferAnswerCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * The two strings are omitted when null, while isOffer is always written. The reader's
	 * fallback to false therefore applies only to JSON produced elsewhere or carrying an
	 * unreadable value.
	 */
	static void serializeOfferAnswerCallback(OfferAnswer instance, HashMap<String, String> list)
		
	{
		if (instance.getSdpMessage() != null)
		{
			fm.HashMapExtensions.getItem(list).put("sdpMessage", fm.Serializer.serializeString(instance.getSdpMessage()));
		}
		if (instance.getTieBreaker() != null)
		{
			fm.HashMapExtensions.getItem(list).put("tieBreaker", fm.Serializer.serializeString(instance.getTieBreaker()));
		}
		fm.HashMapExtensions.getItem(list).put("isOffer", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getIsOffer())));
	}
	
	/**
	 * Writes "rtp" or "sctp". Any other value, including null, passes null to serializeString.
	 */
	public static String serializeProtocol(
			StreamProtocol value
		)
	{
		String str = null;
		if (value == StreamProtocol.Rtp)
		{
			str = "rtp";
		}
		else if (value == StreamProtocol.Sctp)
		{
			str = "sctp";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * No instance state: every other member is static and there are no fields, so an instance adds
	 * no behaviour.
	 */
	public Serializer()
	{
	}
	
	/**
	 * Writes "basic" or "extended" (Default is Extended). Any other value passes null to
	 * serializeString.
	 */
	public static String serializeRtpMode(
			RtpMode value
		)
	{
		String str = null;
		if (value == RtpMode.Basic)
		{
			str = "basic";
		}
		else if (value == RtpMode.Extended || value == RtpMode.Default)
		{
			// Both Extended and Default are written as "extended". deserializeRtpMode reads that
			// back as Extended, so Default is not restored after a round trip.
			str = "extended";
		}
		return fm.Serializer.serializeString(str);
	}
	
	public static String serializeStream (Stream target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<Stream>() {
		public void invoke(Stream instance, HashMap<String, String> list) {
			try {
				serializeStreamCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Uses serializeObjectArrayFast, the same variant deserializeStreamArray reads with, and the
	 * same per-stream callback as serializeStream.
	 */
	public static String serializeStreamArray (Stream[] target)
	{
		return fm.Serializer.serializeObjectArrayFast(
			target,
		new SerializeCallback<Stream>() {
		public void invoke(Stream instance, HashMap<String, String> list) {
			try {
				serializeStreamCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Seven properties, type, protocol, rtpMode, offerDtls, multiplexRtpRtcp, maxQueuedPackets and
	 * encryptionRole, are always written. encryptionModes and formats appear only when non-null,
	 * so reading back a stream without them leaves the Stream's own defaults.
	 */
	static void serializeStreamCallback(Stream instance, HashMap<String, String> list)
	{
		fm.HashMapExtensions.getItem(list).put("type", serializeStreamType(instance.getType()));
		fm.HashMapExtensions.getItem(list).put("protocol", serializeProtocol(instance.getProtocol()));
		fm.HashMapExtensions.getItem(list).put("rtpMode", serializeRtpMode(instance.getRtpMode()));
		// The booleans are wrapped in NullableBoolean built from plain values, so they always
		// carry a value, and the reader's getHasValue check then always passes.
		fm.HashMapExtensions.getItem(list).put("offerDtls", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getOfferDtls())));
		fm.HashMapExtensions.getItem(list).put("multiplexRtpRtcp", fm.Serializer.serializeBoolean(new NullableBoolean(instance.getMultiplexRtpRtcp())));
		if (instance.getEncryptionModes() != null)
		{
			// The modes go in as a bracketed array string from serializeEncryptionModeArray, which
			// deserializeEncryptionModeArray parses on the way back.
			fm.HashMapExtensions.getItem(list).put("encryptionModes", serializeEncryptionModeArray(instance.getEncryptionModes()));
		}
		if (instance.getFormats() != null)
		{
			// Formats are nested as a JSON array of objects built by
			// serializeStreamFormatCallback.
			fm.HashMapExtensions.getItem(list).put("formats", serializeStreamFormatArray(instance.getFormats()));
		}
		// maxQueuedPackets is wrapped like the booleans, so it is always present and the reader
		// always unwraps it.
		fm.HashMapExtensions.getItem(list).put("maxQueuedPackets", fm.Serializer.serializeInteger(new NullableInteger(instance.getMaxQueuedPackets())));
		fm.HashMapExtensions.getItem(list).put("encryptionRole", serializeEncryptionRole(instance.getEncryptionRole()));
	}
	
	public static String serializeStreamFormat (StreamFormat target)
	{
		return fm.Serializer.serializeObject(
			target,
		new SerializeCallback<StreamFormat>() {
		public void invoke(StreamFormat instance, HashMap<String, String> list) {
			try {
				serializeStreamFormatCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * Array form of serializeStreamFormat, using the fast variant that
	 * deserializeStreamFormatArray reads.
	 */
	public static String serializeStreamFormatArray (StreamFormat[] target)
	{
		return fm.Serializer.serializeObjectArrayFast(
			target,
		new SerializeCallback<StreamFormat>() {
		public void invoke(StreamFormat instance, HashMap<String, String> list) {
			try {
				serializeStreamFormatCallback(instance, list);
			}
			catch (Exception ex) {
			}
		}
		});
	}
	
	/**
	 * payloadType and clockRate are always written because they are wrapped from plain values,
	 * which suits the reader's direct getValue() calls. encodingName and encodingParameters are
	 * omitted when null.
	 */
	static void serializeStreamFormatCallback(StreamFormat instance, HashMap<String, String> list)
	{
		fm.HashMapExtensions.getItem(list).put("payloadType", fm.Serializer.serializeInteger(new NullableInteger(instance.getPayloadType())));
		if (instance.getEncodingName() != null)
		{
			fm.HashMapExtensions.getItem(list).put("encodingName", fm.Serializer.serializeString(instance.getEncodingName()));
		}
		fm.HashMapExtensions.getItem(list).put("clockRate", fm.Serializer.serializeInteger(new NullableInteger(instance.getClockRate())));
		if (instance.getEncodingParameters() != null)
		{
			fm.HashMapExtensions.getItem(list).put("encodingParameters", fm.Serializer.serializeString(instance.getEncodingParameters()));
		}
	}
	
	/**
	 * Writes one of the five names that deserializeStreamType accepts. An unmatched value,
	 * including null, passes null to serializeString.
	 */
	public static String serializeStreamType(
			StreamType value
		)
	{
		String str = null;
		if (value == StreamType.Audio)
		{
			str = "audio";
		}
		else if (value == StreamType.Video)
		{
			str = "video";
		}
		else if (value == StreamType.Text)
		{
			str = "text";
		}
		else if (value == StreamType.Application)
		{
			str = "application";
		}
		else if (value == StreamType.Message)
		{
			str = "message";
		}
		return fm.Serializer.serializeString(str);
	}
	
	/**
	 * Encodes each stream type and joins the results inside brackets, the layout
	 * deserializeStreamTypeArray strips and splits at commas.
	 */
	public static String serializeStreamTypeArray(
			StreamType[] value
		)
	{
		String[] stringArray = new String[ArrayExtensions.getLength(value)];
		for (int i = 0; i < ArrayExtensions.getLength(value); i++)
		{
			stringArray[i] = serializeStreamType(value[i]);
		}
		String str = fm.StringExtensions.concat("[", fm.StringExtensions.join(",", stringArray), "]");
		return str;
	}
	
}
