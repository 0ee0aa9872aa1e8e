// Stand-in for DataDome's SDK event (DataDome SDK, not served): a code, a message and a source.
package co.datadome.sdk

class DataDomeEvent(val code: Int, val message: String, val source: String)
