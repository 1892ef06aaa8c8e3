package app.obririo.aeropredict;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.obririo.aeropredict";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.4";
  public static final String APP_EMAIL = "support@mailhost.example";
  public static final String API_URL = "https://payments.example/api/initialize_payment.php";
  public static final String PSTK_PUBLIC_KEY = "YOUR_PAYSTACK_PUBLIC_KEY";
}
