/*
 * Empty response content type; it declares no fields or methods.
 */
package cn.calrenor.day.entity.response;

public class ETFReportResponseContent {
}
