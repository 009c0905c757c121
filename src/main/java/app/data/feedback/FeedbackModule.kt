/*
 * Internal class taking a FeedbackRepository constructor argument that it never stores.
 */
package app.data.feedback

internal class FeedbackModule(mainDatasource: FeedbackRepository)
