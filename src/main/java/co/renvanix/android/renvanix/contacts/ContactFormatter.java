/*
 * Formats, looks up and indexes contact data. The phone lookups query the greenDAO session and use
 * SuffixMatchQuery.SUFFIX_MATCH_CLAUSE for keys of eight or more characters. formatPhoneNumber
 * formats numbers with libphonenumber, taking the SIM country as the home region. toJamo reduces
 * Hangul syllables to their initial consonants, and buildContactIndex joins both results into one
 * comma-separated search string. The width helpers measure text with a Paint at the given size
 * against a fourteen-syllable reference width. The class holds no fields, so each call stands
 * alone.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsNumberDao;
import co.renvanix.android.renvanix.db.PhoneNumber;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.HashMap;
import java.util.List;

public class ContactFormatter {

    /**
     * Keeps the last eight characters, not digits, so separators count: "12345678901" gives
     * "45678901" and "010-1234-5678" gives "234-5678". Strings of eight or fewer characters come
     * back as given.
     */
    public String lastEightDigits(String phoneNumber){
        String countDigits = "";

        int length = phoneNumber.length();
        if(length > 8){
            countDigits = phoneNumber.substring(length - 8, length);
        }else{
            countDigits = phoneNumber;
        }

        return countDigits;
    }


    /**
     * Keys of eight or more characters go to the raw suffix clause, bound to the last eight
     * characters and then to the whole key. Shorter keys need an exact match on the Number column.
     * Every match is returned.
     */
    public List<PhoneNumber> findPhoneNumbers(DaoSession daoSession , String searchKey){
        List<PhoneNumber> letsNumbers;

        if(searchKey.length() >= 8){
            letsNumbers = daoSession.getNumberDao().queryRaw(SuffixMatchQuery.SUFFIX_MATCH_CLAUSE , lastEightDigits(searchKey) , searchKey );
        } else {
            letsNumbers = daoSession.getNumberDao().queryBuilder()
                    .where(LetsNumberDao.Properties.Number.eq(searchKey))
                    .list();
        }

        return letsNumbers;
    }


    /**
     * Splits keys the same way as findPhoneNumbers but returns one row. Long keys give the last
     * row of the raw result. Short keys give the single exact match, or null when there is none.
     */
    public PhoneNumber findPhoneNumber(DaoSession daoSession , String searchKey){
        PhoneNumber phoneNumber = null;

        if(searchKey.length() >= 8){
            List<PhoneNumber> letsNumbers =  daoSession.getNumberDao().queryRaw(SuffixMatchQuery.SUFFIX_MATCH_CLAUSE , lastEightDigits(searchKey) , searchKey);
            if(letsNumbers != null && letsNumbers.size() > 0){
                phoneNumber = letsNumbers.get(letsNumbers.size() - 1);
            }
        } else {
            phoneNumber = daoSession.getNumberDao().queryBuilder()
                    .where(LetsNumberDao.Properties.Number.eq(searchKey))
                    .limit(1)
                    .unique();
        }

        return phoneNumber;
    }


    /**
     * Null input gives "". Numbers starting with "+" are parsed without a region to read their
     * country code, then parsed again under that region. Other numbers, except the private-number
     * text, are parsed with the SIM country. A number of known type prints in national form when
     * its region equals the SIM country; otherwise it prints as "+", the country code, a space and
     * the national form. For example, with SIM "US" a number with country code 82 becomes "+82 "
     * plus its national form. Unknown types fall back to PhoneNumberUtils, and unparsed input is
     * returned unchanged.
     */
    public String formatPhoneNumber(Context context, String phoneNumber) {
        Phonenumber.PhoneNumber regionCode = null;
        String numberRegion = "";


        if (phoneNumber != null) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            if (phoneNumber.length() > 1 && phoneNumber.substring(0, 1).equals("+")) {
                //국제번호는 국가 코드로 지역을 찾은 뒤 그 지역으로 다시 파싱한다.
                Phonenumber.PhoneNumber numberWithoutRegion = null;
                try {
                    // The empty default region works here only because the number itself carries
                    // "+" and a country code.
                    numberWithoutRegion = phoneNumberUtil.parse(phoneNumber, "");
                    numberRegion = phoneNumberUtil.getRegionCodeForCountryCode(numberWithoutRegion.getCountryCode()).toUpperCase();
                } catch (Exception e) {
                    e.printStackTrace();
                    //지역을 찾지 못하면 지역 없이 파싱된 번호를 사용한다.
                    regionCode = numberWithoutRegion;
                    numberWithoutRegion = null;
                }
                if (numberWithoutRegion != null && numberRegion != null) {
                    try {
                        regionCode = phoneNumberUtil.parse(phoneNumber, numberRegion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!phoneNumber.equals(context.getString(R.string.privateNumber))) {
                try {
                    regionCode = phoneNumberUtil.parse(phoneNumber, getSimCountry(context));
                    numberRegion = phoneNumberUtil.getRegionCodeForCountryCode(regionCode.getCountryCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (regionCode != null) {
                if (phoneNumberUtil.getNumberType(regionCode) != PhoneNumberUtil.PhoneNumberType.UNKNOWN){
                    if (getSimCountry(context).equals(numberRegion)) {
                        phoneNumber = phoneNumberUtil.format(regionCode, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                    } else {
                        String nPhoneNumber = phoneNumberUtil.format(regionCode, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                        phoneNumber = "+" + regionCode.getCountryCode() + " " + nPhoneNumber;
                    }
                } else {

                    String formatPhoneNumber = "";
                    // SDK 22 and above use the region-aware overload with numberRegion; older SDKs
                    // use the one-argument form. A null or empty result keeps the original text.
                    if (Build.VERSION.SDK_INT > 21) {
                        formatPhoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, numberRegion);
                    } else {
                        formatPhoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
                    }

                    if (formatPhoneNumber != null && formatPhoneNumber.length() > 0) {
                        phoneNumber = formatPhoneNumber;
                    }

                }
            }

        } else {
            phoneNumber = "";
        }

        return phoneNumber;

    }
    /**
     * Upper-cases the SIM's ISO country so that it compares equal to region codes such as "KR".
     */
    private String getSimCountry(final Context context){
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSimCountryIso().toUpperCase();
    }

    //returns the jamo of a given string
    public String toJamo(String s) {

        char[] chars = {'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ','ㅆ','ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};

        StringBuffer result = new StringBuffer();

        for(int i=0; i<s.length(); i++) {
            char c = s.charAt(i);

            if (isHangul(c)) {
                // A precomposed syllable is 0xAC00 + (lead × 21 + vowel) × 28 + tail, so dividing
                // the offset by 28 and then by 21 gives the lead index. For example, '가' (offset
                // 0) gives 'ㄱ', and '나' (offset 1176) gives 1176/28/21 = 2, which is 'ㄴ'. Other
                // characters, including standalone jamo, are copied unchanged.
                result.append(chars[(c - 0xAC00) / 28 / 21]);
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }


    //check if a character is Korean
    private static boolean isHangul(char c) {
        // Covers exactly the precomposed syllables. The last one, 0xD7A3, still maps to index 18
        // ('ㅎ'), so the lookup in toJamo stays within its 19 entries.
        return (0xAC00 <= c && c <= 0xD7A3);
    }



    /**
     * Ids 1 to 3 each pick their own gradation; every other value, including 0 and negatives,
     * falls to gradation4.
     */
    public int getGradationResId(int id) {
        int colorID;
        switch (id) {
            case 1:
                colorID = R.drawable.gradation;
                break;
            case 2:
                colorID = R.drawable.gradation2;
                break;
            case 3:
                colorID = R.drawable.gradation3;
                break;
            default:
                colorID = R.drawable.gradation4;
                break;
        }
        return colorID;
    }

    /**
     * Maps ids the same way as getGradationResId, but onto the underscore-named drawables, with
     * gradation_4 as the fallback.
     */
    public int getGradationUnderscoreResId(int id) {

        int colorID;
        switch (id) {
            case 1:
                colorID = R.drawable.gradation_1;
                break;
            case 2:
                colorID = R.drawable.gradation_2;
                break;
            case 3:
                colorID = R.drawable.gradation_3;
                break;
            default:
                colorID = R.drawable.gradation_4;
                break;
        }
        return colorID;
    }

    /**
     * 사각형 안에 회사명과 직함을 표시하기 위해서 텍스트를 자른다.
     */

    public HashMap<String, String> splitOrgAndTitle(String orgname, String title, float textSize) {
        final String REFENCE_TEXT = "캬캬캬캬캬캬캬캬캬캬캬캬캬캬"; //rectangle의 width의 14글자의 값을 적용한다.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        HashMap<String, String> finalText = new HashMap<>();
        // The box width is whatever fourteen wide syllables measure at textSize, so the limit
        // scales with the text size.
        float maxWidthVal = paint.measureText(REFENCE_TEXT);
        float halfMaxWidthVal = maxWidthVal / 2;
        float maxWidthValTmp = 0;

        boolean needToBeCut = true;

        //orgnam과 Title을 합쳐놓은것이 전체 길이보다 작을때 둘다 출력이 된다.

        float orgnameWidthVal = paint.measureText(orgname);
        float titleWidthVal = paint.measureText(title);
        StringBuffer cutText = new StringBuffer();


        // Both strings fit when their combined width is within the box. Otherwise at most one of
        // them can be within half the box, since two halves would already fit together.
        if (maxWidthVal >= (orgnameWidthVal + titleWidthVal)) {

            finalText.put("organization", orgname);
            finalText.put("title", title);

        } else {
            //orgname, title 둘중에 하나라도 한쪽줄에 최대값의 절반 길이보다 작을때 한쪽은 배재하고 최대길이를 가져온다.
            boolean isFitOrg = false;
            boolean isFitTitle = false;

            if (halfMaxWidthVal >= orgnameWidthVal) {
                isFitOrg = true;
                finalText.put("organization", orgname);
                // The string that fits leaves maxWidthValTmp of room for the other. For example,
                // with a 140 px box, a 50 px organization and a 120 px title, the organization
                // fits, leaving 90 px, and the title is cut to its longest prefix of at most 90
                // px.
                maxWidthValTmp = maxWidthVal - orgnameWidthVal;
            }
            if (halfMaxWidthVal >= titleWidthVal) {
                isFitTitle = true;
                finalText.put("title", title);
                maxWidthValTmp = maxWidthVal - titleWidthVal;
            }
            int i = 0;
            int n = 0;
            //orgname, title 양쪽다 맥스길이의 절반보다 높을때 둘다 자르고 텍스트를 보내준다.
            if (!isFitOrg && !isFitTitle) {
                needToBeCut = false;
                //오거내이션을 자른다.
                for (i = 0; i < orgname.length(); i++) {
                    cutText.append(orgname.charAt(i));
                    float orgnaCutWidthVal = paint.measureText(cutText.toString());
                    if (halfMaxWidthVal < orgnaCutWidthVal) {
                        // The character that crossed the limit is the one just appended at index
                        // i, so removing it leaves the longest prefix that fits.
                        cutText.deleteCharAt(i);
                        finalText.put("organization", cutText.toString());
                        break;
                    }
                }

                //StringBuffer 클리어 해주기.
                cutText.setLength(0);
                for (n = 0; n < title.length(); n++) {
                    cutText.append(title.charAt(n));
                    float titleCutWidthVal = paint.measureText(cutText.toString());

                    if (halfMaxWidthVal < titleCutWidthVal) {
                        cutText.deleteCharAt(n);
                        finalText.put("title", cutText.toString());
                        break;
                    }
                }
            }

            //한쪽만 출력해줄때. 겹치는애만 배제해야한다.
            if (needToBeCut) {
                if (isFitOrg) {
                    for (i = 0; i < title.length(); i++) {
                        cutText.append(title.charAt(i));
                        float titleCutWidthVal = paint.measureText(cutText.toString());
                        if (maxWidthValTmp < titleCutWidthVal) {
                            cutText.deleteCharAt(i);
                            finalText.put("title", cutText.toString());
                            break;
                        }
                    }
                } else if (isFitTitle) {
                    for (i = 0; i < orgname.length(); i++) {
                        cutText.append(orgname.charAt(i));
                        float orgnaCutWidthVal = paint.measureText(cutText.toString());
                        if (maxWidthValTmp < orgnaCutWidthVal) {
                            cutText.deleteCharAt(i);
                            finalText.put("organization", cutText.toString());
                            break;
                        }

                    }
                }
            }

        }
        return finalText;
    }


    /**
     * Returns the longest prefix whose measured width stays within the fourteen-syllable box, or
     * the whole text when it already fits. Empty input gives "".
     */
    public String truncateToWidth(String truncatedText, float textSize) {
        final String REFENCE_TEXT = "캬캬캬캬캬캬캬캬캬캬캬캬캬캬"; //rectangle의 width의 14글자의 값을 적용한다.

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float maxWidthVal = paint.measureText(REFENCE_TEXT);

        StringBuffer cutText = new StringBuffer();

        for (int i = 0; i < truncatedText.length(); i++) {
            cutText.append(truncatedText.charAt(i));
            float orgnaCutWidthVal = paint.measureText(cutText.toString());
            if (maxWidthVal < orgnaCutWidthVal) {
                cutText.deleteCharAt(i);
                break;
            }
        }


        return cutText.toString();
    }


    /**
     * Builds a comma-joined search key from the Jamo form of the name, memo, organization and
     * title, skipping empty optional fields, followed by each phone number. For example, name
     * "김철수" with no other fields gives "ㄱㅊㅅ". A null name makes the string begin with a comma.
     */
    public String buildContactIndex(Context context, Contact contact){
        StringBuilder builder = new StringBuilder();
        if(contact.getName() != null){
            builder.append(toJamo(contact.getName().trim()));
        }

        if(contact.getMemo() != null && contact.getMemo().length() > 0){
            builder.append("," + toJamo(contact.getMemo().trim()));
        }

        if(contact.getOrganization() != null && contact.getOrganization().length() > 0){
            builder.append("," + toJamo(contact.getOrganization().trim()));
        }

        if(contact.getTitle() != null && contact.getTitle().length() > 0){
            builder.append("," + toJamo(contact.getTitle().trim()));
        }


        List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();

        for (PhoneNumber phoneNumber :phoneNumbers ) {
            // Removing "-" and spaces after formatting stores a compact number, so "010-1234-5678"
            // becomes "01012345678".
            String number = formatPhoneNumber(context, phoneNumber.getNumber()).replace("-" , "").replace(" " , "");
            builder.append("," + number );

        }

        AppLogger.getInstance().log(builder.toString());
        return builder.toString();
    }
}
