/*
 * Models the common envelope of API replies: a status plus an optional error code, message and
 * extra data, filled in by Gson from JSON. isSuccessful reduces the status to one check that
 * callers use. Equality, hashing and the text form consider only status, code and message.
 */
package com.melveria.wabi.wad.network.wabi.model.response;

import com.annimon.stream.Objects;
import com.melveria.wabi.wad.network.wabi.model.pojo.ResponseStatusEnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WBBaseResponse implements Serializable {

  /**
   * A reply with no status leaves this null, so isSuccessful returns false.
   */
  @SerializedName(value = "status") ResponseStatusEnum status = null;
  @SerializedName(value = "error_code") String errorCode = null;
  @SerializedName(value = "error_message") String errorMessage = null;
  @SerializedName(value = "error_data") HashMap<String, Object> errorData;

  /**
   * Only the SUCCESS constant counts, so null or any other status yields false.
   */
  public boolean isSuccessful() {
    return status == ResponseStatusEnum.SUCCESS;
  }

  public ResponseStatusEnum getStatus() {
    return status;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public Map<String, Object> getErrorData() {
    return errorData;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WBBaseResponse that = (WBBaseResponse) o;
    // errorData is left out, so two responses that differ only in their error data compare equal.
    return Objects.equals(this.status, that.status) && Objects.equals(this.errorCode, that.errorCode) && Objects.equals(this.errorMessage, that.errorMessage);
  }

  @Override public int hashCode() {
    return Objects.hash(status, errorCode, errorMessage);
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BaseResponse {\n");

    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    errorCode: ").append(toIndentedString(errorCode)).append("\n");
    sb.append("    errorMessage: ").append(toIndentedString(errorMessage)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", so a multi-line value lines up under its field
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
