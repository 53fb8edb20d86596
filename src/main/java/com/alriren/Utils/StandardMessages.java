/*
 * Holds the fixed English prompt and error texts for form fields, passwords, mail fields and
 * connection failures, as public static strings that any class reads directly. None of the fields
 * is final, so code anywhere can reassign one at runtime, and every later reader then sees the new
 * text.
 */
package com.alriren.Utils;

public class StandardMessages {

	/**
	 * Profile-setup prompts for the basic fields: name, picture, birth date and gender.
	 */
	public static String NAME="Please enter Name";
	public static String PROFILEPIC="Please Upload the Profile Picture";
	public static String DOB="Please select DOB.";
	public static String GENDER="Please select Gender.";

	/**
	 * Login and search prompts; the wording of USERNAMEANDEMAIL covers a single field that takes
	 * either a username or an email.
	 */
	public static String USERNAMEANDEMAIL="Please enter your Username or email id .";
	public static String SEARCH="Please enter aearch type .";
	public static String USERID="Please choose an userid.";

	/**
	 * Username and full-name prompts, including the texts for spaces and special characters.
	 */
	public static String USERNAME="Please enter Username";
	public static String FULLNAME="Please enter your Full Name.";
	public static String FULLNAME_SPACE="Please remove spaces from the Full Name.";
	public static String FULLNAME_ONLYALFABATIC="Please do not use special characters in the Full Name field.";

	public static String ONLYALFABATIC="Name must contain only alphabets.";
	public static String USERNAMESPACE="Please remove spaces from the user name.";
	/**
	 * These texts quote fixed limits, such as at least 6 characters for a username and 3 for a
	 * first name, so any check that uses a different limit would show a message that does not
	 * match it.
	 */
	public static String USERNAMELENGTH="Username must be greater than or equal to 6 characters";

	public static String FIRSTNAME="Please enter your first name.";
	public static String FIRSTNAMELENGTH="Name must be greater than or equal to 3 characters.";

	public static String LASTNAME="Please enter your last Name.";
	/**
	 * Contact and profile field prompts; PHONENO_Valid quotes a length of exactly 10 digits.
	 */
	public static String EMAIL="Please enter Email Address";
	public static String OTP="Please enter OTP Code.";
	public static String PHONENO="Please enter Phone No ";
	public static String PHONENO_Valid="Phone No. must be 10 digits";
	public static String ADDRESS="Please enter address.";
	public static String EDUCTION="Please enter eduction.";
	public static String ABOUTME="Please enter about you.";
	public static String PHONENOLIMIT="Please enter a valid phone number.";
	public static String EMAILVALIDATION="Please provide a valid e-mail ID.";
	public static String CITY="Please enter your City.";
	public static String CITYLENGTH="City must be greater than or equal to 3 characters.";
	public static String COUNTRY="Please choose your country.";
	public static String AUDIO="Please record the audio.";

	public static String AGE="Please enter age.";
	/**
	 * Prompts for the medical registration number, the registration year and the years of
	 * experience.
	 */
	public static String REGISTER_NO="Please enter your Medical Practice Registration Number.";
	public static String REGISTER_YEAR="Please enter year of  Registration.";
	public static String REGISTERYEAR_LIMIT="Please enter a valid year of Registration.";

	public static String EXPERIENCE="Please enter year of experience.";
	public static String EXPERIENCE_LIMIT="Please enter a valid year in the Experience section.";

	/**
	 * Credential texts; PASSWORD_LENGTH states a range of 5 to 12 characters, and the last two
	 * texts cover a confirmation that does not match.
	 */
	public static String INVALID="Invalid email address or password.";
	public static String INVALIDEMAIL="Please enter valid Email Address";
	public static String PICTURE_PATH = "Please select Profile Image.";
	public static String PASSWORD="Please enter Password";
	public static String OLDPASSWORD="Please enter your old password.";
	public static String PASSWORD_LENGTH="Password must have min 5 and max 12 characters.";
	public static String CONFIRMPASSWORD="Please enter Confirm Password";
	public static String DESINATION="Please enter Desination";
	public static String COMPANY="Please enter Company Name.";
	public static String INVALIDOLDPASSWORD="Please enter correct old password";
	public static String INVALIDPASSWORD="Password and Confirm Password doesn’t matched ";
	public static String INVALIDNEWPASSWORD="New Password and Confirm password should be same";
	public static String EMAILLOGIN="Please enter your email address.";
	/**
	 * Prompts for the sender, subject and detail fields of a mail form.
	 */
	public static String SenderName="Please enter Sender name.";
	public static String Mail_Sub="Please enter Subject.";
	public static String Mail_Detail="Please enter Detail.";

	public static String SEARCHDRVALUE="Please enter some values.";

	public static String TITEL="Please enter Titel.";
	public static String DESCRIPTION="Please enter Discription.";

	/**
	 * Title and body texts for a failed network connection.
	 */
	public static String INTERNETERROR="Please Check Your Internet Connection";
	public static String INTERNETERRORHEADING="Connection Failed";

	/**
	 * Confirmation text after a password reset request, followed by the exit prompt.
	 */
	public static String PASSWORDSENT_MSG="Instructions has been sent to your email id";

	public static String APPEXIT_MSG="Do you want to exit?";

}
