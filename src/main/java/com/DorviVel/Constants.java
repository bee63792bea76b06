/*
 * Holds the backend endpoint URLs, each built by appending a script path to a base URL that the
 * base_url system property can override.
 */
package com.DorviVel;

public class Constants {
    public String BASE_URL=System.getProperty("base_url", "https://backend.example/newloans/apis/");
    public String REGISTER_URL="register.php";
    public String LOGIN_URL="login.php";
    public String AD_REQUEST_URL="ads_network.php";
    public String PAYMENT_DETAILS="set_account_details.php";
    public String APPLY_LOAN_URL="apply_loan.php";
    public String GET_LENDERS="get_lenders.php";
    public String GET_COUNTRIES="get_countries.php";

    /**
     * Field initializers run top to bottom, so BASE_URL is already set here; each new Constants()
     * reads the property again.
     */
    public String REGISTER_API=BASE_URL+REGISTER_URL;
    public String LOGIN_API= BASE_URL+LOGIN_URL;
    public String AD_REQUEST_API= BASE_URL+AD_REQUEST_URL;
    public String ACCOUNT_DETAILS_API= BASE_URL+PAYMENT_DETAILS;
    public String APPLY_LOAN_API= BASE_URL+APPLY_LOAN_URL;
    public String COUNTRIES_API= BASE_URL+GET_COUNTRIES;
    public String LENDERS_API=BASE_URL+GET_LENDERS;
}
