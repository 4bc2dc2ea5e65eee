/*
 * Validates user-entered password, username, full name, address and KTP strings. Each static
 * method first requires at least 8 characters, then checks the allowed character set, and reports
 * the first rule that fails. The password and username checks set an error on the given EditText,
 * and the others show a short Toast. Each returns true only when every rule passes, so callers can
 * gate submission on it. A null string throws NullPointerException at the first use.
 */
package mobile.pilpres.function;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import mobile.pilpres.R;

public class Checker {

    /**
     * Rules run in a fixed order and only the first failure is shown: length, then the
     * letters-digits-spaces set, then a mix of letters and digits, then both cases. For example
     * "abcdefgh" fails the mix rule, "ABCDEFG1" fails the case rule, and "Abcdefg1" passes.
     */
    public static boolean passwordChecker(Context context, String newPassword, EditText newPasswordEditText) {
        boolean passwordChecker = false;
        // A string has an uppercase letter exactly when lowercasing changes it, and a lowercase
        // letter when uppercasing changes it; digits and spaces change under neither.
        boolean upperCase = !newPassword.equals(newPassword.toLowerCase());
        boolean lowerCase = !newPassword.equals(newPassword.toUpperCase());
        boolean minimumLength = false;
        boolean passwordLetOrNum = false;

        boolean passwordContainsAndOrNot = false;
        if(newPassword.contains("AND") || newPassword.contains("NOT")) {
            passwordContainsAndOrNot = true;
        }

        // These are whole-string matches, true only when the password is all letters or all
        // digits, which the mix rule rejects.
        boolean passwordLetSp = newPassword.matches("[a-zA-Z]+");
        boolean passwordNumSp = newPassword.matches("[0-9]+");

        //minimum length
        if(newPassword.length() >= 8) {
            minimumLength = true;
        }

        //let num
        if(newPassword.matches("[A-Za-z0-9 ]*")) {
            passwordLetOrNum = true;
        }

        //checker
        if(minimumLength) {
            if(passwordLetOrNum) {
                if (passwordLetSp || passwordNumSp) {
                    newPasswordEditText.setError(context.getResources().getString(R.string.passwordmustcontainacombinationoflettersandnumbers));
                } else {
                    if (upperCase) {
                        if (lowerCase) {
                            passwordChecker = true;
                        } else {
                            newPasswordEditText.setError(context.getResources().getString(R.string.minimumpasswordcontainuppercaseandlowercase));
                        }
                    } else {
                        newPasswordEditText.setError(context.getResources().getString(R.string.minimumpasswordcontainuppercaseandlowercase));
                    }
                }
            } else {
                newPasswordEditText.setError(context.getResources().getString(R.string.passwordcanonlycontainlettersandnumbers));
            }
        } else {
            newPasswordEditText.setError(context.getResources().getString(R.string.minimumpasswordmustbeeightdigit));
        }

        return passwordChecker;
    }


    /**
     * Character.isLetter and isDigit accept any Unicode letter or digit, so this set is wider than
     * the ASCII-only password regex.
     */
    public static boolean usernameChecker(Context context, String username, EditText usernameEditText) {
        boolean minimumLength = false;
        boolean usernameRegex = false;

        //minimum length
        if (username.length() >= 8) {
            minimumLength = true;
        }

        //let num
        if (minimumLength) {
            // The loop stops with false at the first disallowed character, and a string of 8 or
            // more allowed characters ends with true after its last one.
            for(char c : username.toCharArray()){
                if(Character.isLetter(c) || Character.isDigit(c)){
                    usernameRegex = true;
                }else{
                    usernameRegex = false;
                    usernameEditText.setError(context.getResources().getString(R.string.usernamecanonlycontainlettersandnumbers));
                    break;
                }
            }
        } else {
            usernameEditText.setError(context.getResources().getString(R.string.minimumusernamemustbeeightdigit));
        }

        return usernameRegex;
    }


    /**
     * Uses the same length rule as the username, with spaces also allowed, so "ab cd efgh" passes
     * while "ab'cdefgh" stops at the apostrophe.
     */
    public static boolean fullNameChecker(Context context, String fullname) {
        boolean minimumLength = false;
        boolean fullNameRegex = false;

        //minimum length
        if (fullname.length() >= 8) {
            minimumLength = true;
        }

        //let num
        if (minimumLength) {
            for(char c : fullname.toCharArray()){
                if(Character.isLetter(c) || Character.isDigit(c) || c == ' '){
                    fullNameRegex = true;
                }else{
                    fullNameRegex = false;
                    Toast.makeText(context, context.getResources().getString(R.string.passwordcanonlycontainlettersandnumbers), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.minimumpinmustbesixdigit), Toast.LENGTH_SHORT).show();
        }

        return fullNameRegex;
    }

    /**
     * Besides letters and digits, an address may hold space, dot, comma, slash and hyphen, tested
     * by looking the character up in that short string.
     */
    public static boolean addressChecker(Context context, String address) {
        boolean minimumLength = false;
        boolean addressRegex = false;

        //minimum length
        if (address.length() >= 8) {
            minimumLength = true;
        }

        //let num
        if (minimumLength) {
            for(char c : address.toCharArray()){
                if(Character.isLetter(c) || Character.isDigit(c) || " .,/-".indexOf(c) >= 0){
                    addressRegex = true;
                }else{
                    addressRegex = false;
                    Toast.makeText(context, context.getResources().getString(R.string.passwordcanonlycontainlettersandnumbers), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.minimumpinmustbesixdigit), Toast.LENGTH_SHORT).show();
        }

        return addressRegex;
    }


    /**
     * The KTP string is held to the username rules: at least 8 letters or digits, with no spaces
     * or punctuation.
     */
    public static boolean ktpChecker(Context context, String ktp) {
        boolean minimumLength = false;
        boolean ktpRegex = false;

        //minimum length
        if (ktp.length() >= 8) {
            minimumLength = true;
        }

        //let num
        if (minimumLength) {
            for(char c : ktp.toCharArray()){
                if(Character.isLetter(c) || Character.isDigit(c)){
                    ktpRegex = true;
                }else{
                    ktpRegex = false;
                    Toast.makeText(context, context.getResources().getString(R.string.passwordcanonlycontainlettersandnumbers), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.minimumpinmustbesixdigit), Toast.LENGTH_SHORT).show();
        }

        return ktpRegex;
    }

}
