/*
 * Groups the Cognito, account, S3 endpoint and bucket settings as public static string constants
 * for other classes to read.
 */
package ws.e2m.inerativa.s3_transfer_manager;

public class Constants {
    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    public static final String COGNITO_ROLE_UNAUTH = "YOUR_COGNITO_UNAUTH_ROLE_ARN";
    public static final String AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    public static final String AMAZON_SERVER_URL = "https://s3-eu-west-1.amazonaws.com/";
    public static final String BUCKET_NAME = "example-video-bucket";
}
